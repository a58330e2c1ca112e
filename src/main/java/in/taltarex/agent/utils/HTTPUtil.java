/*
 * Sends HTTP requests with HttpURLConnection and turns the text reply into objects with Gson.
 * postUrl sends a JSON body by POST, or a GET when there is no body, and postForm sends the URL's
 * own query string as a form body; both return the reply text, or "-" after logging a failure
 * through displayException. fetchAndSerializeToList and fetchAndSerialize call those senders,
 * first try the reply as an Error carrying an error code, and otherwise parse it into the caller's
 * TypeToken type, falling back to an Error with code "5". Every method is static and no state is
 * kept between calls.
 */
package in.taltarex.agent.utils;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import in.taltarex.agent.models.Error;

public final class HTTPUtil {

    /**
     * Parses the string into a URL and delegates; a malformed address is logged and yields the
     * same "-" marker the sender returns for any failure.
     */
    public static String postUrl(String sUrl, Object requestBody)
    {
        String response;
        try
        {
            URL url = new URL(sUrl);
            response = postUrl(url,requestBody);
        }
        catch(MalformedURLException urlException)
        {
            displayException(urlException);
            response = "-";
        }
        return response;
    }

    public static String postUrl(URL fURL, Object requestBody)
    {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        String errorResult;
        try
        {
            // The body is requestBody.toString() encoded with the platform default charset; a null
            // body leaves requestObj null, which switches the request to GET and skips writing
            // output.
            byte requestObj[] = null;
            if(requestBody!=null)
            {
                requestObj = requestBody.toString().getBytes();
            }

            HttpURLConnection urlConnection = (HttpURLConnection) fURL.openConnection();
            urlConnection.setRequestMethod((requestObj!=null)?"POST":"GET");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(requestObj != null);
            urlConnection.setRequestProperty("Content-Type","application/json");

            urlConnection.connect();
            if(requestObj!=null)
            {
                OutputStream outputStream = urlConnection.getOutputStream();
                outputStream.write(requestObj);
                outputStream.flush();
            }

            // Reading the response code makes the request complete before the body is read;
            // HttpURLConnection's getInputStream then throws for 4xx and 5xx statuses, so those
            // replies also end in "-".
            urlConnection.getResponseCode();

            byte[] buffer = new byte[1024];

            InputStream inputStream = urlConnection.getInputStream();
            int bufferLength;
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
            // bytes is appended in order.
            while((bufferLength = inputStream.read(buffer))>0)
            {
                result.write(buffer,0,bufferLength);
                buffer = new byte[1024];
            }
            inputStream.close();
            urlConnection.disconnect();
            Log.d("RNP",result.toString());
            return result.toString();


        }
        catch(Exception e)
        {
            displayException(e);
            errorResult = "-";
        }
        return errorResult;
    }

    /**
     * Posts the query part of the given URL as an application/x-www-form-urlencoded body, while
     * the connection is opened on the URL with the query still attached.
     */
    public static String postForm(String url)
    {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        String errorResult;
        try
        {
            URL fURL = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) fURL.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            urlConnection.connect();
            byte[] requestObj = fURL.toString().split("\\?")[1].getBytes();
            if(requestObj!=null)
            {
                OutputStream outputStream = urlConnection.getOutputStream();
                outputStream.write(requestObj);
                outputStream.flush();
            }
            urlConnection.getResponseCode();
            byte[] buffer = new byte[1024];
            InputStream inputStream = urlConnection.getInputStream();
            int bufferLength;
            while((bufferLength = inputStream.read(buffer))>0)
            {
                result.write(buffer,0,bufferLength);
                buffer = new byte[1024];
            }
            inputStream.close();
            urlConnection.disconnect();
            return result.toString();
        }
        catch (Exception e)
        {
            displayException(e);
            errorResult = "-";
        }
        return errorResult;
    }
    /*
    Takes REQUEST and URL as input, post data to the server, fetch response and serializes which provided generic class
    Output class should be a CLASS or LIST Of Objects
     */
    public static <T> T fetchAndSerializeToList(String url, Object request, TypeToken returningClass)
    {
        String apiResponse = null;
        try
        {
            apiResponse = postUrl(url, request);
        } catch (Exception ignored){}

        Object output;
        try
        {
           // A reply is read as Error first; an array or other non-object reply makes Gson throw
           // JsonSyntaxException, and an object with no errorCode is sent to the same fallback by
           // the explicit throw, so only replies carrying an error code come back as Error here.
           Error error =  new GsonBuilder().create().fromJson(apiResponse, new TypeToken<Error>() {}.getType());
           if(error==null)
           {
               // An empty answer parses to null: it is unparseable too.
               error = new Error("5", "Please contact support!");
           }
           else if(error.getErrorCode()==null)
           {
               throw new UnsupportedOperationException("Non error class found!");
           }
           output = error;
        } catch (JsonSyntaxException | UnsupportedOperationException ex)
        {
            try
            {
                try
                {
                    // Building a JSONArray tests whether the reply is an array; if it is not,
                    // JSONException skips to parsing the whole reply as the target type.
                    JSONArray arr = new JSONArray(apiResponse);
                    // A target whose raw type name contains ArrayList receives the whole array;
                    // any other target receives only element 0, so [{"id":1},{"id":2}] read as a
                    // single class yields the object with id 1. An empty array throws on get(0)
                    // and falls through to whole-reply parsing.
                    if(returningClass.getRawType().getName().contains("ArrayList")) {
                        output = new GsonBuilder().create().fromJson(apiResponse, returningClass.getType());
                    } else {
                        output = new GsonBuilder().create().fromJson(String.valueOf(arr.get(0)), returningClass.getType());
                    }
                }
                catch(JSONException | JsonSyntaxException ex1)
                {
                    output = new GsonBuilder().create().fromJson(apiResponse, returningClass.getType());
                }
            }
            catch (JsonSyntaxException ex1) {
                // Reached when the whole-reply parse also fails; callers then see the same code
                // "5" Error as for an empty reply.
                output = new Error("5", "Please contact support!");
            }
        }
        // The cast is unchecked, so the result may be an Error or the requested type; callers must
        // test for Error first, or assigning the result to the requested type throws
        // ClassCastException.
        return (T)output;
    }

    /*
    returningClass is a class not a list
     */
    public static <T> T fetchAndSerialize(String url, TypeToken returningClass)
    {
        // Follows the flow of fetchAndSerializeToList, but the request goes through postForm, so
        // the arguments travel in the URL's query string.
        String apiResponse = null;
        try
        {
            apiResponse = postForm(url);
        } catch (Exception ignored){}

        Object output;
        try
        {
            Error error =  new GsonBuilder().create().fromJson(apiResponse, new TypeToken<Error>() {}.getType());
            if(error==null)
            {
                // An empty answer parses to null: it is unparseable too.
                error = new Error("5", "Please contact support!");
            }
            else if(error.getErrorCode()==null)
            {
                throw new UnsupportedOperationException("Non error class found!");
            }
            output = error;
        } catch (JsonSyntaxException | UnsupportedOperationException ex)
        {
            try
            {
                JSONArray arr = new JSONArray(apiResponse);
                // An array reply yields only element 0 here, whatever the target type.
                output = new GsonBuilder().create().fromJson(String.valueOf(arr.get(0)), returningClass.getType());
            }
            catch(JSONException | JsonSyntaxException ex1)
            {
                try
                {
                    output = new GsonBuilder().create().fromJson(apiResponse, returningClass.getType());
                }
                catch (JsonSyntaxException e)
                {
                    // Both the array path and the whole-reply parse must fail to reach this code
                    // "5" Error.
                    output = new Error("5", "Please contact support!");
                }
            }
        }
        return (T)output;
    }

    public static void displayException(Exception e) {
        // Only the exception message is logged at SEVERE; the stack trace is not passed to the
        // logger.
        Logger.getLogger(HTTPUtil.class.getName()).log(Level.SEVERE, e.getMessage());
    }




}
