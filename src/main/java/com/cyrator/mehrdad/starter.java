/*
 * Runs the app's starter Android service: on the first creation in a process it builds the shared
 * BA runtime object, runs the main class's process-global setup and raises service_create. A
 * nested broadcast receiver forwards any broadcast into the service, and each start command is
 * either run at once or queued until layouts are ready. The service_create handler is a resumable
 * state machine that waits for another one to download ad settings into codemodule, then requests
 * consent info with that publisher ID. It then polls until the home activity resumes and stops
 * automatic foreground mode. Both state machines reach codemodule through the static mostCurrent,
 * so onCreate must run first.
 */
package com.cyrator.mehrdad;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends  android.app.Service{
	/**
	 * Receives broadcasts and starts the starter service, attaching the original intent as the
	 * extra "b4a_internal_intent" when it is non-null.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, starter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, true, BA.class);
		}

	}
    /**
     * Set on every onCreate; the resumable subs below read codemodule through it.
     */
    static starter mostCurrent;
	/**
	 * Shared by the whole process; it is created once, and later onCreate calls reuse it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process runs the global setup below; a recreated service
        // skips it and just rebinds processBA.service.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.cyrator.mehrdad", "com.cyrator.mehrdad.starter");
			if (BA.isShellModeRuntimeCheck(processBA)) 
				processBA.raiseEvent2(null, true, "SHELL", false);
		    try {
                // Calls initializeProcessGlobals on this package's main class by reflection; any
                // failure is rethrown as a RuntimeException, so service creation fails outright.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's methods; handleStart later looks up "service_start" in this
            // table.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) 
			processBA.raiseEvent2(null, true, "CREATE", true, "com.cyrator.mehrdad.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        // Raises the service_create event, which matches _service_create below.
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback is routed through onStartCommand with zero flags and start ID.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper accepts the runnable, handleStart runs through it; otherwise the start is
    	// queued until layouts are ready, and the queued runnable re-raises service_create before
    	// handling the start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Tells Android not to recreate the service after the process is killed if no start is
		// pending.
		return android.app.Service.START_NOT_STICKY;
    }
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// If no service_start method was registered, nothing is raised; if it takes parameters,
    	// the intent is wrapped first and passed as the argument.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; clients get no binder.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Static consent manager, created in _process_globals and used by the Service_Create state
 * machine.
 */
public static anywheresoftware.b4a.admobwrapper.ConsentManager _consent = null;
public com.cyrator.mehrdad.main _main = null;
public com.cyrator.mehrdad.home _home = null;
public com.cyrator.mehrdad.wordslist _wordslist = null;
public com.cyrator.mehrdad.codes _codes = null;
public com.cyrator.mehrdad.activity_interstitial _activity_interstitial = null;
public com.cyrator.mehrdad.codemodule _codemodule = null;
public com.cyrator.mehrdad.httputils2service _httputils2service = null;
/**
 * Returns true for every error; neither argument is read.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Runs the sub's first step at once, up to its first wait, and returns it so a caller can wait for
 * its "complete" event.
 */
public static BA.ResumableSub  _get_api_from_host() throws Exception{
ResumableSub_get_api_from_host rsub = new ResumableSub_get_api_from_host(null);
rsub.resume(processBA, null);
return rsub;
}
// Downloads the ad configuration (JSON) from the host and stores it in codemodule.
public static class ResumableSub_get_api_from_host extends BA.ResumableSub {
public ResumableSub_get_api_from_host(com.cyrator.mehrdad.starter parent) {
this.parent = parent;
}
/**
 * Null in every instance created here, since the static starter passes null.
 */
com.cyrator.mehrdad.starter parent;
com.cyrator.mehrdad.httpjob _job1 = null;
String _res = "";
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _root = null;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

// Each case sets the next state and breaks back into the switch; a return suspends the sub until
// resume is called again with the awaited result.
while (true) {
try {
switch (state) {
case -1:
return;

case 0:
this.state = 1;
// From here until case 11 clears it, any exception, including a parse failure of a non-JSON
// response, jumps to case 11. That path logs and then releases the job in case 9.
this.catchState = 11;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 11;
_job1 = new com.cyrator.mehrdad.httpjob();
_job1._initialize(processBA,"",starter.getObject());
// Downloads from the address held in codemodule._php_address_myhost.
_job1._download(mostCurrent._codemodule._php_address_myhost /*String*/ );
// Resumes at case 13 when the jobdone event for this job arrives; result[0] then holds the
// finished job.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _job1);
this.state = 13;
return;
case 13:
this.state = 4;
_job1 = (com.cyrator.mehrdad.httpjob) result[0];
;
if (true) break;

case 4:
this.state = 9;
// A successful job goes to parsing in case 6; a failed one goes to case 8, which clears the
// settings.
if (_job1._success) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
_res = _job1._getstring();
anywheresoftware.b4a.keywords.Common.LogImpl("75111820","Back from Job:" + _job1._jobname,-2987746);
anywheresoftware.b4a.keywords.Common.LogImpl("75111821","Response from server: "+_res,-2987746);
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_res);
_root = new anywheresoftware.b4a.objects.collections.Map();
// NextObject reads a top-level JSON object; a parse failure throws and is routed to case 11.
_root = _parser.NextObject();
mostCurrent._codemodule._publisher_id /*String*/  = BA.ObjectToString(_root.Get((Object)("Publisher_ID")));
mostCurrent._codemodule._ad_unit_id_interstitial /*String*/  = BA.ObjectToString(_root.Get((Object)("Ad_unit_ID_Interstitial")));
mostCurrent._codemodule._ad_unit_id_rewarded_video /*String*/  = BA.ObjectToString(_root.Get((Object)("Ad_unit_ID_Rewarded_Video")));
mostCurrent._codemodule._ad_unit_id_banner /*String*/  = BA.ObjectToString(_root.Get((Object)("Ad_unit_ID_Banner")));
anywheresoftware.b4a.keywords.Common.LogImpl("75111837","\u0628\u0627\u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0632 \u0647\u0627\u0633\u062a \u062f\u0631\u06cc\u0627\u0641\u062a \u0634\u062f \u0648 \u062f\u0631 \u0628\u0631\u0646\u0627\u0645\u0647 \u0642\u0631\u0627\u0631 \u06af\u0631\u0641\u062a API\u0645\u0642\u0627\u062f\u06cc\u0631 ",anywheresoftware.b4a.keywords.Common.Colors.Green);
anywheresoftware.b4a.keywords.Common.LogImpl("75111838",mostCurrent._codemodule._publisher_id /*String*/ ,anywheresoftware.b4a.keywords.Common.Colors.Green);
anywheresoftware.b4a.keywords.Common.LogImpl("75111839",mostCurrent._codemodule._ad_unit_id_interstitial /*String*/ ,anywheresoftware.b4a.keywords.Common.Colors.Green);
anywheresoftware.b4a.keywords.Common.LogImpl("75111840",mostCurrent._codemodule._ad_unit_id_rewarded_video /*String*/ ,anywheresoftware.b4a.keywords.Common.Colors.Green);
anywheresoftware.b4a.keywords.Common.LogImpl("75111841",mostCurrent._codemodule._ad_unit_id_banner /*String*/ ,anywheresoftware.b4a.keywords.Common.Colors.Green);
// The ready flag is set only after all four IDs are stored.
mostCurrent._codemodule._admob_api_is_ready /*boolean*/  = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("75111848","\u0627\u0632 \u0647\u0627\u0633\u062a\u060c\u0644\u0637\u0641\u0627 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0648 \u06cc\u0627 \u0641\u0627\u06cc\u0644 \u0648 \u06cc\u0627 \u0622\u062f\u0631\u0633 \u0648 \u0627\u0633\u0645 \u0641\u0627\u06cc\u0644 \u062f\u0631\u0647\u0627\u0633\u062a \u0631\u0627 \u0628\u0627\u062f\u0642\u062a \u06a9\u0646\u062a\u0631\u0644 \u06a9\u0646\u06cc\u062f API \u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0645\u0642\u0627\u062f\u0631\u06cc\u0631 ",anywheresoftware.b4a.keywords.Common.Colors.Magenta);
anywheresoftware.b4a.keywords.Common.LogImpl("75111849","\u062e\u0637\u0627\u06cc \u0631\u0633\u06cc\u062f\u0647"+anywheresoftware.b4a.keywords.Common.CRLF+_job1._errormessage,anywheresoftware.b4a.keywords.Common.Colors.Magenta);
// Blanks the IDs and lowers the ready flag so values from an earlier download do not linger.
mostCurrent._codemodule._publisher_id /*String*/  = "";
mostCurrent._codemodule._ad_unit_id_interstitial /*String*/  = "";
mostCurrent._codemodule._ad_unit_id_rewarded_video /*String*/  = "";
mostCurrent._codemodule._ad_unit_id_banner /*String*/  = "";
mostCurrent._codemodule._admob_api_is_ready /*boolean*/  = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 9:
this.state = 12;
// Cases 6, 8 and 11 all continue here, so the job is released on success, on failure and after a
// caught exception.
_job1._release();
 if (true) break;

case 11:
this.state = 9;
this.catchState = 0;
// LastException holds the exception recorded by the catch block at the end of resume.
anywheresoftware.b4a.keywords.Common.LogImpl("75111860",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 if (true) break;

case 12:
this.state = -1;
this.catchState = 0;
;
// Signals completion with no value, which ends the WaitFor in Service_Create.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(processBA,this,null);
if (true) break;
}
} 
       catch (Exception e) {
			// A catchState of 0 means no handler is active, so the exception propagates; otherwise
			// execution jumps to the handler state and the exception is saved for LastException.
			if (catchState == 0) { throw e;} else {state = catchState;} processBA.setLastException(e);

		}
}
}}
/**
 * Empty handler; the jobdone event is consumed by the WaitFor in get_api_from_host.
 */
public static void  _jobdone(com.cyrator.mehrdad.httpjob _job) throws Exception{
}
public static String  _process_globals() throws Exception{
// Creates the consent manager once per process, before any service event runs.
_consent = new anywheresoftware.b4a.admobwrapper.ConsentManager();
return "";
}
public static void  _service_create() throws Exception{
// The returned sub is not kept; it drives itself through its waits.
ResumableSub_Service_Create rsub = new ResumableSub_Service_Create(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Service_Create extends BA.ResumableSub {
public ResumableSub_Service_Create(com.cyrator.mehrdad.starter parent) {
this.parent = parent;
}
com.cyrator.mehrdad.starter parent;
/**
 * Stays false until the consent callback delivers a result in case 9.
 */
boolean _success = false;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;
case 0:
this.state = 1;
// Waits until the download has ended, so the consent request below uses the publisher_id that
// it stored (empty when it failed). Resumes at case 12.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _get_api_from_host());
this.state = 12;
return;
case 12:
this.state = 1;
// The "consent" prefix is why the next wait listens for consent_infoupdated.
parent._consent.Initialize(processBA,"consent");
// Passes the downloaded publisher ID as a one-element list; after a failed download it is the
// blank value stored in case 8.
parent._consent.RequestInfoUpdate(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(parent.mostCurrent._codemodule._publisher_id /*String*/ )}));
anywheresoftware.b4a.keywords.Common.WaitFor("consent_infoupdated", processBA, this, null);
this.state = 9;
return;
case 9:
this.state = 1;
// result[0] is the success flag delivered with consent_infoupdated.
_success = (Boolean) result[0];
;
if (true) break;

case 1:
this.state = 4;
// On failure, case 3 logs the error; both outcomes then log the consent state in case 4.
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("7393236","Error getting consent state: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(processBA).getObject()),0);
 if (true) break;

case 4:
this.state = 5;
;
anywheresoftware.b4a.keywords.Common.LogImpl("7393238","Consent state: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",parent._consent.getConsentState()),0);
anywheresoftware.b4a.keywords.Common.LogImpl("7393239","EU: "+BA.ObjectToString(parent._consent.getIsRequestLocationInEeaOrUnknown()),0);
 if (true) break;

case 5:
// Poll until the home activity is no longer paused
this.state = 8;
// While home is paused, case 7 sleeps 100 ms and case 10 returns here, so the check repeats about
// ten times a second.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,parent.mostCurrent._home.getObject())) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 5;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,100);
this.state = 10;
return;
case 10:
this.state = 5;
;
 if (true) break;

case 8:
this.state = -1;
// A zero-length sleep yields once to the message loop before leaving foreground mode.
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,0);
this.state = 11;
return;
case 11:
this.state = -1;
;
// Stops automatic foreground mode through the service helper once home is active.
parent.mostCurrent._service.StopAutomaticForeground();
if (true) break;

            }
        }
    }
}
/**
 * Empty handler that returns an empty string.
 */
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Empty handler; the starting intent is not read.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
/**
 * Empty handler, raised from onTaskRemoved.
 */
public static String  _service_taskremoved() throws Exception{
return "";
}
/**
 * Empty handler; the result is taken by the WaitFor in Service_Create.
 */
public static void  _consent_infoupdated(boolean _success) throws Exception{
}
}
