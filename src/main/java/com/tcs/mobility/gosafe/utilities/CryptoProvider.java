package com.tcs.mobility.gosafe.utilities;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandomSpi;

/**
 * Security provider "Crypto" with a SHA1PRNG whose output depends only on the seeds it was given,
 * so that a key generated from the same seed is the same key on every start.
 */
public class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("Crypto", "1.0", "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }

    /**
     * SHA-1 over the seed and a counter, one 20-byte block at a time.
     */
    public static final class Sha1Prng extends SecureRandomSpi {
        private final MessageDigest digest;
        private byte[] state = new byte[0];
        private long counter;
        private byte[] block = new byte[0];
        private int used;

        public Sha1Prng() throws NoSuchAlgorithmException {
            digest = MessageDigest.getInstance("SHA-1");
        }

        @Override
        protected synchronized void engineSetSeed(byte[] seed) {
            digest.update(state);
            state = digest.digest(seed);
            counter = 0;
            used = block.length;
        }

        @Override
        protected synchronized void engineNextBytes(byte[] bytes) {
            for (int i = 0; i < bytes.length; i++) {
                if (used == block.length) {
                    digest.update(state);
                    for (int b = 0; b < 8; b++) {
                        digest.update((byte) (counter >>> (8 * b)));
                    }
                    counter++;
                    block = digest.digest();
                    used = 0;
                }
                bytes[i] = block[used++];
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            byte[] seed = new byte[numBytes];
            new java.security.SecureRandom().nextBytes(seed);
            return seed;
        }
    }
}
