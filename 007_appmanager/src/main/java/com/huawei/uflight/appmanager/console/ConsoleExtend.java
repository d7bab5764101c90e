/*
 * Adds an appmgr command to the Equinox OSGi console: Equinox exposes each public method whose
 * name starts with an underscore as a command, so _appmgr is called with the arguments typed after
 * appmgr. The command lists apps, or forwards start, stop and state requests by name to the
 * IAppManager given to the constructor, and prints a result line or the help text.
 */
package com.huawei.uflight.appmanager.console;

import com.huawei.uflight.appmanager.api.AppEntity;
import com.huawei.uflight.appmanager.api.IAppManager;

import java.util.List;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;

public class ConsoleExtend implements CommandProvider {

	/**
	 * Built once in the static block below and returned by getHelp.
	 */
	private static String helpInfo;

	private static final String START_COMMAND = "-start";
	private static final String STOP_COMMAND = "-stop";
	private static final String STAT_COMMAND = "-state";
	
	private static final String LIST_COMMAND = "-list";

	static {
		StringBuilder sb = new StringBuilder();
		sb.append(
				"---------------------------------App mananger Runtime---------------------------------").append("\t\n");
		sb.append("\tUsed to manage app, command' format:").append("\t\n");
		sb.append("\t\t appmgr -list \t\n");
		sb.append("\t\t appmgr -start|-stop|-state appname").append("\t\n");
		sb.append("\tOptions:").append("\t\n");
		sb.append("\t\t -list                  List all app in this process").append("\t\n");
		sb.append("\t\t -start                 Start the specified app").append("\t\n");
		sb.append("\t\t -stop                  Stop the specified app").append("\t\n");
		sb.append("\t\t -state                  Show the specified app's state. App has the following status: started,stoped,uninstalled").append("\t\n");
		sb.append("\t\t appname                App's name").append("\t\n");
		sb.append(
				"--------------------------------App mananger Runtime end-------------------------------")
				.append("\t\n");
		helpInfo = sb.toString();
	}

	private IAppManager appManager;

	public ConsoleExtend(IAppManager appManager) {
		this.appManager = appManager;
	}

	public String getHelp() {
		return helpInfo;
	}

	/** Console command：appmgr -list | appmgr -start|-stop|-state appname */
	public void _appmgr(CommandInterpreter commandInterpreter) {
		// Both arguments are read up front; for -list the second is ignored, and any further
		// arguments are never read.
		String command = commandInterpreter.nextArgument();
		String appName = commandInterpreter.nextArgument();
		if(null == command){
			printError(commandInterpreter);
			return;
		}
		command = command.trim();
		// Commands are matched after trimming and without regard to case, so "-LIST" also lists.
		if(LIST_COMMAND.equalsIgnoreCase(command)){
			listApps(commandInterpreter);
			return;
		}
		// Every other command needs an app name; without one the help text is printed.
		if(null == appName){
			printError(commandInterpreter);
			return;
		}
		appName = appName.trim();
		if (START_COMMAND.equalsIgnoreCase(command)) {
			boolean result = appManager.startApp(appName);
			printOperationResult("Start", appName, result, commandInterpreter);
		} else if (STOP_COMMAND.equalsIgnoreCase(command)) {
			boolean result = appManager.stopApp(appName);
			printOperationResult("Stop", appName, result, commandInterpreter);
		} else if (STAT_COMMAND.equalsIgnoreCase(command)) {
			// Prints the enum constant name, such as started or stoped.
			String state = appManager.getAppState(appName).toString();
			commandInterpreter.println("The specified app's state is: " + state);
		} else {
			// Unknown commands fall back to the error message followed by the full help.
			printError(commandInterpreter);
		}
	}

	private void listApps(CommandInterpreter commandInterpreter) {
		List<AppEntity> apps = appManager.getAllApps();
		// Header columns match the tab-separated fields of AppEntity.toString.
		commandInterpreter.println("AppName            AppPath                  StartLevel   ProcID  ProcHandle");
		for(AppEntity app : apps){
			commandInterpreter.println(app);
		}
	}

	private void printOperationResult(String operationName, String appName,
			boolean result, CommandInterpreter commandInterpreter) {
		// For example, a successful start of app A prints "Start A succeed.".
		String resultStr = result ? " succeed." : " failed.";
		commandInterpreter.println(operationName + " " + appName + resultStr);
	}

	private void printError(CommandInterpreter commandInterpreter) {
		commandInterpreter.println("Command param error.");
		commandInterpreter.println(getHelp());
	}

}
