package app.config;

/**
 * Stand-in for the host monitoring agent's version class (the agent that starts the recorder is
 * not part of this project). The version comes from the setting norlavo.agentVersion.
 */
public final class AgentVersion {
    private AgentVersion() {
    }

    public static String getVersion() {
        return System.getProperty("norlavo.agentVersion", "0.0.0");
    }
}
