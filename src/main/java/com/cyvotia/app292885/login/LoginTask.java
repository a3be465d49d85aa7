/*
 * Posts a username and password as a form-encoded HTTP request to a URL on a background thread and
 * reports the result to an Action on the UI thread. submitCredentials runs in doInBackground and
 * reads the boolean authenticated from the JSON reply. On any failure it records a code in
 * errorCode. onPostExecute then calls run() on success or runWithId(errorCode) otherwise. A
 * replacement HttpClient can be set before execute.
 */
package com.cyvotia.app292885.login;

import android.os.AsyncTask;

import com.cyvotia.app292885.Action;
import com.cyvotia.app292885.util.HttpUtils;
import com.cyvotia.app292885.util.Json;
import com.cyvotia.app292885.components.StatsComponent;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class LoginTask extends AsyncTask<Void, Void, Boolean>
{
    private final String   url;
    private final String   username;
    private final String   password;
    private final Action   listener;

    /**
     * Used by submitCredentials when the task runs, so setHttpClient only takes effect if it is
     * called before execute.
     */
    private HttpClient     httpClient = new DefaultHttpClient();

    /**
     * Written on the background thread and read in onPostExecute: 1 means rejected credentials, 2
     * an unusable server reply, 3 an SSL failure and 4 another transport failure.
     */
    private int            errorCode;



    @Override
    protected final Boolean doInBackground(final Void[] parameters)
    {
        return submitCredentials();
    }



    @Override
    protected final void onPostExecute(final Boolean loginSucceeded)
    {
        // A null listener is allowed; the result is then dropped.
        if (listener != null)
        {
            // submitCredentials returns only true or false, never null, so this unboxing cannot
            // fail.
            if (loginSucceeded)
            {
                listener.run();
            }
            else
            {
                listener.runWithId(errorCode);
            }
        }
    }



    public LoginTask(final String url, final String username, final String password, final Action listener)
    {
        // Blank means empty after trim, so a password of only spaces is rejected with
        // InvalidParameterException.
        if (url != null && url.trim().length() != 0 && username != null && username.trim().length() != 0 && password != null && password.trim().length() != 0)
        {
            this.url = url;
            this.username = username;
            this.password = password;

            this.listener = listener;
        }
        else
        {
            throw new InvalidParameterException();
        }
    }



    private Boolean submitCredentials()
    {
        try
        {
            final List<NameValuePair> credentials = new ArrayList<NameValuePair>(2);
            credentials.add(new BasicNameValuePair("username", username));
            credentials.add(new BasicNameValuePair("password", password));

            final HttpPost loginRequest = new HttpPost(url);
            loginRequest.setEntity(new UrlEncodedFormEntity(credentials));

            StatsComponent.getLogger().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));

            final HttpResponse loginResponse = httpClient.execute(loginRequest);

            final int statusCode = loginResponse.getStatusLine().getStatusCode();

            // What counts as success is decided by HttpUtils.isSuccessStatusCode; any other status
            // gives code 2 without reading the body.
            if (HttpUtils.isSuccessStatusCode(statusCode))
            {
                StatsComponent.getLogger().info(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));

                try
                {
                    // A readable reply whose authenticated field is false is the only path to code
                    // 1.
                    final boolean loginSucceeded = Json.parse(loginResponse.getEntity().getContent()).getBoolean("authenticated");

                    if (loginSucceeded)
                    {
                        StatsComponent.getLogger().info("login succeeded");
                    }
                    else
                    {
                        errorCode = 1;

                        StatsComponent.getLogger().info("login failed due to invalid credentials");
                    }

                    return loginSucceeded;
                }
                catch (final IOException exception)
                {
                    errorCode = 2;

                    StatsComponent.getLogger().info("login failed because the server response content could not be represented as a stream of data");
                }
                catch (final Exception exception)
                {
                    // Catches parse failures and anything else thrown while reading the body, all
                    // reported as a server error (code 2); both inner catches fall through to the
                    // final return false.
                    errorCode = 2;

                    StatsComponent.getLogger().info("login failed because the server response is not in the correct JSON format");
                }
            }
            else
            {
                errorCode = 2;

                StatsComponent.getLogger().info(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
            }
        }
        catch (final ClientProtocolException exception)
        {
            // Caught before the general IOException handler because it is a subclass of it; it
            // maps to code 4 like other I/O failures.
            errorCode = 4;

            StatsComponent.getLogger().info(String.format("a ClientProtocolException occurred while sending login credentials: %s", exception.getMessage()));
        }
        catch (final IOException exception)
        {
            // SSLException is also an IOException; separating it gives code 3, which the activity
            // shows as a secure connection error.
            if (exception instanceof SSLException)
            {
                errorCode = 3;

                StatsComponent.getLogger().info(String.format("an SSLException occurred while sending login credentials: %s", exception.getMessage()));
            }
            else
            {
                errorCode = 4;

                StatsComponent.getLogger().info(String.format("an IOException occurred while sending login credentials: %s", exception.getMessage()));
            }
        }

        // Reached by every failure path once errorCode is set.
        return false;
    }



    public final void setHttpClient(final HttpClient httpClient)
    {
        this.httpClient = httpClient;
    }
}
