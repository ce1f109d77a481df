/*
 * Applies the downloaded node settings to the agent and prints the outcome. main first reports
 * whether the agent is configured and whether applying would change the owner or the node. It then
 * calls checkApplicable before applyINIDownload, and either caught exception ends the run after
 * printing its message. After a successful apply it reads the owner and node back from the
 * INIAgentENV singleton and lists each watch task held by INIWatchTasks as a CSV line.
 */
import com.sollerel.bridge.common.CSV;
import com.sollerel.ucs.common.INIAgentENV;
import com.sollerel.ucs.common.INIAgentENV_Control;
import com.sollerel.ucs.common.InvalidConditionException;
import com.sollerel.ucs.common.RelatedServiceRunningException;
import com.sollerel.ucs.common.ServiceUtility;
import com.sollerel.ucs.watch.INIWatchTasks;

/**
 * Example caller: applies the downloaded node file (UCSDownload.ini in the INI folder) to the
 * agent, as the agent's setup does, and prints the result.
 */
public class ApplyDownload {

    public static void main(String[] args) throws Exception {
        INIAgentENV_Control tmpControl = new INIAgentENV_Control();
        System.out.println("Configured: " + tmpControl.isConfigured());
        System.out.println("Changes owner: " + tmpControl.isChangedOwnerOnApply() + ", changes node: " + tmpControl.isChangedNodeOnApply());
        try {
            tmpControl.checkApplicable();
            tmpControl.applyINIDownload();
        } catch (RelatedServiceRunningException ex) {
            // For a related-service refusal, the display names of the services reported as running
            // are appended to the message.
            System.out.println(ex.getMessage() + " " + ServiceUtility.AppBridgeService.getDisplayNamesAppended(ex.getRunningServices()));
            return;
        } catch (InvalidConditionException ex) {
            System.out.println(ex.getMessage());
            return;
        }
        // Reached only when both calls returned without one of the two caught exceptions.
        INIAgentENV tmpINIAgentENV = INIAgentENV.getInstance();
        System.out.println("Applied OwnerCD: " + tmpINIAgentENV.getOwnerCD() + ", NodeID: " + tmpINIAgentENV.getNodeID());
        System.out.println("Watch tasks:");
        for (CSV tmpTask : INIWatchTasks.getInstance().getWatchTasks()) {
            System.out.println("  " + tmpTask.getCSVString());
        }
    }
}
