/*
 * Performs each job's request on its own new thread, then posts the outcome to the main looper. As
 * a result, _complete and every jobdone handler run on the main thread, never on the network
 * thread.
 */
package com.cyrator.mehrdad;

public class httputils2service {
// Runs the job's GET off the main thread and hands the outcome back to the job on the main looper.
public static void  _submitjob(final com.cyrator.mehrdad.httpjob _job) throws Exception{
new Thread(new Runnable() {
public void run() {
boolean ok = false;
String body = "", error = "";
try {
java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(_job._link).openConnection();
int code = c.getResponseCode();
// Any status below 300 counts as success and reads the body. A 404 instead leaves the body empty
// and sets error to "404" plus the reason phrase.
if (code < 300) {
body = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
ok = true;
} else error = code + " " + c.getResponseMessage();
c.disconnect();
} catch (Exception e) {
// A refused connection or bad URL ends here, with the exception's text as the error and success
// false.
error = e.toString();
}
final boolean fok = ok;
final String fbody = body, ferror = error;
new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
public void run() {
try {
_job._complete(fok, fbody, ferror);
} catch (Exception e) {
throw new RuntimeException(e);
}
}});
}}).start();
}
}
