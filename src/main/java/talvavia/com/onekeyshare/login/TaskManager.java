/*
 * Eagerly created singleton that tracks open activities: pushActivity records one, popActivity
 * drops that instance wherever it sits, and finishAllActivitys pops and finishes them, most
 * recently pushed first.
 */
package talvavia.com.onekeyshare.login;

import android.app.Activity;

import java.util.Stack;

public class TaskManager {

	private static TaskManager sInstance = new TaskManager();

	private Stack<Activity> activityStack;

	private TaskManager() {
		activityStack = new Stack<Activity>();
	}

	public static TaskManager getInstance() {
		return sInstance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void popActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public void finishAllActivitys() {
		while (!activityStack.empty()) {
			Activity activity = activityStack.pop();
			activity.finish();
		}
	}

}
