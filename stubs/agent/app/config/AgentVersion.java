package app.config;

/**
 * Stand-in for the host monitoring agent's version class (the agent that starts the recorder is
 * not part of this project). The agent is present once it is configured with its beacon URL
 * (setting norlavo.beaconUrl, see agent.HostAgent): it is then the version that hosts this
 * recorder, 1.0.0, and absent (0.0.0) before. The setting norlavo.agentVersion gives another.
 */
public final class AgentVersion {
    private AgentVersion() {
    }

    public static String getVersion() {
        return System.getProperty("norlavo.agentVersion",
                System.getProperty(agent.HostAgent.BEACON_URL) == null ? "0.0.0" : "1.0.0");
    }
}
