package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Set;

import javax.annotation.concurrent.GuardedBy;

public final class CapabilityInfo extends u5.a_2 implements d7.b_2 {
    public static final Parcelable.Creator<CapabilityInfo> CREATOR = new CapabilityInfoCreator();

    private final String name;
    private final List<CapabilityEntry> capabilities;

    /**
     * Guards listeners, which start as null; lock and listeners take no part in equals, hashCode
     * or parceling.
     */
    private final Object lock;
    @GuardedBy("lock")
    private Set<d7.l_2> listeners;

    public CapabilityInfo(String name,
                          List<CapabilityEntry> capabilities) {
        this.lock = new Object();
        this.name = name;
        this.capabilities = capabilities;
        this.listeners = null;
        t5.s_2.k(this.name);
        t5.s_2.k(this.capabilities);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || CapabilityInfo.class != object.getClass()) {
            return false;
        }

        CapabilityInfo capabilityInfo = (CapabilityInfo) object;
        // Equality uses only name and capabilities, matching hashCode; a null compares equal only
        // to a null.
        if (this.name != null ? !this.name.equals(capabilityInfo.name) : capabilityInfo.name != null) {
            return false;
        }
        return this.capabilities != null ? this.capabilities.equals(capabilityInfo.capabilities) : capabilityInfo.capabilities == null;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Example: with null name and null capabilities the hash is (0 + 31) * 31 + 0 = 961.
        int hashCode = ((this.name != null ? this.name.hashCode() : 0) + 31) * 31;
        if (this.capabilities != null) {
            i = this.capabilities.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = u5.c_2.a(parcel);
        u5.c_2.u(parcel, 2, this.name, false);
        u5.c_2.y(parcel, 3, this.capabilities, false);
        u5.c_2.b(parcel, beginObjectHeader);
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.capabilities);
        // 18 is the length of "CapabilityInfo{", ", " and "}" together (15 + 2 + 1).
        return new StringBuilder(valueOf.length() + 18 + String.valueOf(this.name).length()).append("CapabilityInfo{").append(this.name).append(", ").append(valueOf).append("}").toString();
    }
}
