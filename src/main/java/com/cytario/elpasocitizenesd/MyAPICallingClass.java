/*
 * Wraps a single HttpURLConnection per instance: a constructor opens it with a method and a
 * connect timeout, headers and either form parameters or a stored JSON payload are added, then
 * getResponse or downloadFile sends the request and reports a JSONObject to a
 * MyAPICallingClassListener. Headers must come first, because setPostParams writes the body at
 * once and that starts the request. One instance makes one request, since the connection can't be
 * reopened.
 */
package com.cytario.elpasocitizenesd;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAPICallingClass {

    /**
     * Compared against conn.getRequestMethod() to decide whether a JSON body is written.
     */
    public static String MyAPICallingClassMethodGET = "GET";
    public static String MyAPICallingClassMethodPUT = "PUT";
    public static String MyAPICallingClassMethodPOST = "POST";
    public static String MyAPICallingClassMethodDELETE = "DELETE";

    //Timeout 180 seconds
    public static int TIMEOUT = 180000;

    /**
     * Opened by every constructor; all other methods act on this one connection.
     */
    HttpURLConnection conn=null;
    /**
     * Written only when jsonObjectPayload is null; the object payload takes precedence.
     */
    JSONArray jsonArrayPayload;
    JSONObject jsonObjectPayload;

    /**
     * Only the connect timeout is set here; the read timeout is set only by setPostParams, so
     * otherwise it stays at its default of 0, meaning no limit.
     */
    public MyAPICallingClass(String urlString) throws IOException {
        URL url=new URL(urlString);
        conn =(HttpURLConnection) url.openConnection();
        conn.setRequestMethod(MyAPICallingClassMethodGET);
        conn.setConnectTimeout(TIMEOUT);// TIMEOUT
    }
    public MyAPICallingClass(String urlString,String methodToBeSet) throws IOException {
        URL url=new URL(urlString);
        conn =(HttpURLConnection) url.openConnection();
        conn.setRequestMethod(methodToBeSet);
        conn.setConnectTimeout(TIMEOUT);// TIMEOUT
    }


    /**
     * setDoOutput(true) lets getResponse or downloadFile open the output stream later to write the
     * array.
     */
    public MyAPICallingClass(String urlString, String methodToBeSet, JSONArray jsonArray) throws IOException {
        URL url=new URL(urlString);
        conn =(HttpURLConnection) url.openConnection();
        conn.setRequestMethod(methodToBeSet);
        conn.setConnectTimeout(TIMEOUT);// TIMEOUT
        conn.setDoOutput(true);
        jsonArrayPayload = jsonArray;
    }

    public MyAPICallingClass(String urlString, String methodToBeSet, JSONObject jsonObject) throws  IOException{
        URL url=new URL(urlString);
        conn =(HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIMEOUT);// TIMEOUT
        conn.setRequestMethod(methodToBeSet);
        conn.setDoOutput(true);
        jsonObjectPayload = jsonObject;
    }

    /**
     * Encodes the map as a URL-encoded query string and writes it as the body right away;
     * getOutputStream connects implicitly, so headers set afterwards would fail. The map is empty
     * afterwards.
     */
    public void setPostParams(HashMap<String, String> hashMap) throws IOException {
        conn.setReadTimeout(TIMEOUT);//milliseconds
        conn.setDoInput(true);
        conn.setDoOutput(true);
        OutputStream os=conn.getOutputStream();
        BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(os, "UTF-8"));
        writer.write(getQueryString(hashMap));
        writer.flush();
        writer.close();
        os.close();
    }
    public void addHeaders(String key,String value){
        conn.setRequestProperty(key, value);
    }

    /**
     * onResponse fires only when the whole body parses as a JSON object. Any failure goes to
     * onError, built from the error body, or else {"message": the exception's message}.
     */
    public void getResponse(MyAPICallingClassListener listener) throws IOException, JSONException {
        try {
            // Ignored if setPostParams already opened the connection.
            conn.connect();

            // Only POST and PUT write a JSON body, and only when a payload was given to a
            // constructor; a form body from setPostParams has already been written.
            if (conn.getRequestMethod().equals(MyAPICallingClassMethodPOST) || conn.getRequestMethod().equals(MyAPICallingClassMethodPUT)) {
                //JSON Request Payload
                if (jsonObjectPayload != null || jsonArrayPayload != null) {
                    OutputStream os = conn.getOutputStream();
                    OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
                    if (jsonObjectPayload != null) {
                        osw.write(jsonObjectPayload.toString());
                    } else {
                        osw.write(jsonArrayPayload.toString());
                    }
                    osw.flush();
                    osw.close();

                }
            }

            // The status is not checked here: for 400 and above getInputStream throws, which sends
            // control to the catch and the error body.
            conn.getResponseCode();
            StringBuilder response = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while((line=br.readLine()) != null ) {
                // Each line keeps a trailing newline, which the JSON parser treats as whitespace.
                response.append(line+"\n");
            }
            br.close();
            // A body that isn't a JSON object also lands in the catch: for a 200 reply holding a
            // JSON array, parsing throws, getErrorStream is null, the reader constructor throws,
            // and onError gets {"message": the parse error's text}.
            listener.onResponse(new JSONObject(response.toString()));
        }catch (Exception e){
            try {
                // A message containing "timeout" is fed straight to the JSONObject parser. If it
                // is not JSON, the inner catch sends it as the message.
                if(e.getLocalizedMessage()!=null && e.getLocalizedMessage().contains("timeout")){
                    listener.onError(new JSONObject(e.getLocalizedMessage()));
                }else {
                    StringBuilder response = new StringBuilder();
                    // getErrorStream returns null when the server sent no error body, which fails
                    // here and falls to the inner catch.
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        response.append(line + "\n");
                    }
                    br.close();
                    listener.onError(new JSONObject(response.toString()));
                }
            }catch (Exception ex){
                // Concatenating with "" turns a null message into the text "null".
                listener.onError(new JSONObject().put("message", ""+e.getLocalizedMessage()));
            }
        }
    }

    /**
     * Both timeouts are turned off, so this can wait indefinitely. POST and PUT write
     * jsonObjectPayload, otherwise jsonArrayPayload, so one of them must be set. On 200,
     * onResponse fires once the whole body is written to the file.
     */
    public void downloadFile(MyAPICallingClassListener listener,String downloadLocation) throws IOException, JSONException {
        try {

            conn.setReadTimeout(0);
            conn.setConnectTimeout(0);

            conn.connect();

            if (conn.getRequestMethod().equals(MyAPICallingClassMethodPOST) || conn.getRequestMethod().equals(MyAPICallingClassMethodPUT)) {
                //JSON Request Payload
                OutputStream os = conn.getOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
                if (jsonObjectPayload != null) {
                    osw.write(jsonObjectPayload.toString());
                }else{
                    osw.write(jsonArrayPayload.toString());
                }
                osw.flush();
                osw.close();
            }

            // Only 200 counts as a download; 201 or 204, for example, take the else branch.
            int responseCode = conn.getResponseCode();

            if(responseCode==HttpURLConnection.HTTP_OK){
                // success and statuscode are strings, for example "true" and "200", not JSON
                // booleans or numbers.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success","true");
                jsonObject.put("message","File downloaded");
                jsonObject.put("statuscode",""+responseCode);

                // opens input stream from the HTTP connection
                InputStream inputStream = conn.getInputStream();

                // opens an output stream to save into file
                FileOutputStream outputStream = new FileOutputStream(downloadLocation);

                int bytesRead;
                byte[] buffer = new byte[4096];
                // Copies up to 4096 bytes per read until read returns -1 at the end of the stream.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                outputStream.close();
                inputStream.close();
                listener.onResponse(jsonObject);
            }else{

                StringBuilder response = new StringBuilder();
                // Reached for non-200 codes below 400, since getInputStream throws for 400 and
                // above; an empty body such as a 204's fails to parse and goes to the catch.
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line + "\n");
                }
                br.close();
                // Fields from the server's JSON are kept, but success, message and statuscode
                // overwrite any of the same name.
                JSONObject jsonObject = new JSONObject(response.toString());
                jsonObject.put("success","false");
                jsonObject.put("message","No file to download. Server replied HTTP code: " + responseCode);
                jsonObject.put("statuscode",""+responseCode);
                listener.onError(jsonObject);
            }
        }catch (Exception e){
            // Without an error body, as when the connection fails, the exception's message is sent.
            InputStream errorStream = conn.getErrorStream();
            if (errorStream == null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success","false");
                jsonObject.put("message",""+e.getLocalizedMessage());
                listener.onError(jsonObject);
                return;
            }
            StringBuilder response = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));
            String line;
            while ((line = br.readLine()) != null) {
                response.append(line + "\n");
            }
            br.close();
            // If this error body isn't JSON, or reading it fails, the exception leaves the method,
            // as its throws clause allows.
            listener.onError(new JSONObject(response.toString()));
        }
    }

    //Query String Builder
    private String getQueryString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        // HashMap iteration order is unspecified, so pairs may appear in any order; for example
        // {user_id=a b, device_type=android} can give "device_type=android&user_id=a+b", since
        // URLEncoder writes a space as +.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            // Puts & only between pairs; an empty map yields an empty string.
            if (first)
                first = false;
            else
                result.append("&");

            Map.Entry<String, String> entry = iterator.next();
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            // A null value makes URLEncoder.encode throw NullPointerException.
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            // remove data just read
            iterator.remove();
        }
        // params is now empty, because each entry was removed right after encoding.
        return result.toString();
    }
}
