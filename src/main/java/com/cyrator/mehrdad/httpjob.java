/*
 * Holds one GET request's link and outcome. _download stores the link and hands the job to
 * httputils2service. Its thread later calls _complete, which sets success, body and error and
 * raises jobdone on the BA given in _initialize.
 */
package com.cyrator.mehrdad;

import anywheresoftware.b4a.BA;

public class httpjob {
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public String _link = "";
public String _response = "";
public BA ba;
public String  _initialize(BA _ba,String _name,Object _targetmodule) throws Exception{
ba = _ba;
_jobname = _name;
return "";
}
public String  _download(String _link) throws Exception{
this._link = _link;
httputils2service._submitjob(this);
return "";
}
// Called on the main thread when the request ends; raises jobdone with this job as sender.
public String  _complete(boolean _ok,String _body,String _error) throws Exception{
_success = _ok;
_response = _body;
_errormessage = _error;
ba.raiseEvent(this,"jobdone",this);
return "";
}
public String  _getstring() throws Exception{
return _response;
}
/**
 * Only the body is cleared; the success flag and error message keep their values.
 */
public String  _release() throws Exception{
_response = "";
return "";
}
}
