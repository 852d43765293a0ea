package com.belravel.venues.mobile.reporting;

import android.content.Context;
import android.content.res.Resources;

import com.facebook.android.R;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses the bundled issues XML into a list of issue names and a map from each issue name to its
 * sub-issue names, starting a new thread for each load call. Each result is built in local
 * variables and only then published through the volatile static fields. Readers therefore see null
 * before the first load finishes and complete lists after it. An optional listener is told of
 * success or a missing resource, on the loading thread.
 */
public class NotificationIssues
{

	// /////////////////////////////////////////////////////////////////////////
	// Constants
	// /////////////////////////////////////////////////////////////////////////
	
	private static final String ATTR_NAME = "Name";
	private static final String NODE_ISSUE = "Issue";
	private static final String NODE_SUBISSUE = "SubIssue";
	
	
	
	// /////////////////////////////////////////////////////////////////////////
	// Members
	// /////////////////////////////////////////////////////////////////////////

	public static volatile ArrayList<String> issues;
	public static volatile Map<String, ArrayList<String>> subissues;
	
	
	
	// /////////////////////////////////////////////////////////////////////////
	// Methods
	// /////////////////////////////////////////////////////////////////////////
	
	// Loads the stadium notification issues/subissues from issues.xml
	public static void loadIssues(final Context context) {
		// Loads without a listener, so the caller learns nothing of completion or failure.
		loadIssues(context, null);
	}
	
	/**
	 * Implement NotificationIssueListener interface to respond to the loading callbacks.
	 * 
	 * Callbacks will not be made on the main thread.
	 */
	public interface NotificationIssueListener {
		/**
		 * Call-back from issues loading is complete.
		 */
		public void onIssuesLoaded();
		
		/**
		 * Call-back that issues failed to load
		 */
		public void onIssueLoadError(Exception e);
	}
	
	/**
	 * Asynchronously load issues from a resource file.
	 */
	public static void loadIssues(final Context context, final NotificationIssueListener listener){
		Thread loadThread = new Thread() {
			public void run() {
				NotificationIssues.loadIssuesAsync(context, listener);
			}
		};
		loadThread.start();
	}

	
	private static void loadIssuesAsync(Context context, final NotificationIssueListener listener)
	{
		Node node;
		try {
			node = NodeFactory.nodeFromRawXmlResource(context, R.raw.issues);
	
			ArrayList<String> issues = new ArrayList<String>();
			Map<String, ArrayList<String>> subissues  = new HashMap<String, ArrayList<String>>();
			
	      	ArrayList<String> subs;
			String name;
			
			// For each Issue child, its Name attribute is added to issues, and the Name attributes
			// of its SubIssue children become that issue's list; an issue with no SubIssue
			// children maps to an empty list.
			for (Node n : node.getChildrenWithName(NODE_ISSUE)) {
				name = n.getAttributeWithName(ATTR_NAME);
				issues.add(name);
				
				subs = new ArrayList<String>();
				for (Node n2 : n.getChildrenWithName(NODE_SUBISSUE)) {
					subs.add(n2.getAttributeWithName(ATTR_NAME));
				}
				// A repeated issue name appears twice in issues, but the map keeps only the later
				// issue's sub-issues.
				subissues.put(name, subs);
			}			
			
			// subissues is assigned before issues, so a reader that sees the new issues list also
			// sees the matching map.
			NotificationIssues.subissues = subissues;
			NotificationIssues.issues = issues;
			
			if(listener != null){
				listener.onIssuesLoaded();
			}
		} 
		catch (Resources.NotFoundException e) {
			DLog.e("Unable to find xml file", e);

			if(listener != null){
				listener.onIssueLoadError(e);
			}
		} 
	}
}
