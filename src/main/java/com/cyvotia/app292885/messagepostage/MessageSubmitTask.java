/*
 * Background task that posts a message as a multipart HTTP form and reports the outcome to an
 * Action on the UI thread. The constructor rejects a blank URL or message, and setHttpClient may
 * swap the client before execute. The worker thread builds the form from app config values, the
 * message and an optional photo, then sends it. Each failure is mapped to one of
 * MessagePostageActivity's _FAILURE_REASON_ codes and stored in _errorId. onPostExecute then calls
 * run on success, or runWithId with that code on failure.
 */
package com.cyvotia.app292885.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app292885.Action;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.util.HttpUtils;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.config.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MessageSubmitTask extends AsyncTask<Void, Void, Boolean> {

	@Override
	protected final Boolean doInBackground(Void... params) {
		return sendMessage();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		// A null callback means the outcome is dropped without notice.
		if (_callback != null) {
			if (result) {
				_callback.run();
			}
			else {
				_callback.runWithId(_errorId);
			}
		}
	}

	/**
	 * photo may be null, in which case the request has no photo part.
	 */
	public MessageSubmitTask(
		String url,
		String message,
		File photo,
		Action callback)
	{
		if (url == null || url.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		if (message == null || message.trim().length() == 0) {
			throw new InvalidParameterException();
		}

		_url = url;
		_message = message;
		_photo = photo;
		_callback = callback;
	}

	private Boolean sendMessage() {
		// Starts as success. Each failure path records _errorId before clearing it, so a valid
		// error id is always present whenever the result is false.
		boolean result = true;

		try {
			// The device id, display name and numeric app id come from the cached app config and
			// are sent as UTF-8 plain-text parts.
			AppConfig appConfig = SystemManager.getInstance().getCache().getConfig();
			String deviceId = appConfig.getDeviceId();
			String applicationName = appConfig.getDisplayName();
			String applicationId = Integer.toString(appConfig.getAppPk());

			HttpPost httpPost = new HttpPost(_url);

			MultipartEntity entity = new MultipartEntity();

			entity.addPart(
				_KEY_DEVICE_ID,
				new StringBody(deviceId, _TEXT_CONTENT_TYPE));
			entity.addPart(
				_KEY_APPLICATION_ID,
				new StringBody(applicationId, _TEXT_CONTENT_TYPE));
			entity.addPart(
				_KEY_APPLICATION_NAME,
				new StringBody(applicationName, _TEXT_CONTENT_TYPE));
			entity.addPart(
				_KEY_MESSAGE,
				new StringBody(_message, _TEXT_CONTENT_TYPE));
			// Without a photo, the form carries only the four text fields.
			if (_photo != null) {
				entity.addPart(
					_KEY_PHOTO, new FileBody(_photo));
			}

			httpPost.setEntity(entity);

			StatsComponent.getLogger().info(
				String.format(_LOGGER_MESSAGE_START_SENDING, _url));

			// Any IOException raised while sending, including one from reading the photo file for
			// the body, lands in the catch blocks below.
			HttpResponse httpResponse = _httpClient.execute(httpPost);
			int code = httpResponse.getStatusLine().getStatusCode();

			// HttpUtils decides which status codes count as success. Any other code, for example
			// 500, is reported as a server error.
			if (HttpUtils.isSuccessStatusCode(code)) {
				StatsComponent.getLogger().info(
					String.format(_LOGGER_MESSAGE_SUCCESS, code));
			}
			else {
				_errorId = MessagePostageActivity._FAILURE_REASON_SERVER_ERROR;

				StatsComponent.getLogger().info(
					String.format(_LOGGER_MESSAGE_FAILURE_SERVER_ERROR, code));

				result = false;
			}
		}
		catch (UnsupportedEncodingException e) {
			// An encoding failure is rethrown unchecked rather than reported through the callback.
			throw new RuntimeException(e);
		}
		catch (ClientProtocolException e) {
			_errorId = MessagePostageActivity._FAILURE_REASON_NETWORK_ERROR;

			StatsComponent.getLogger().info(
				String.format(_LOGGER_MESSAGE_FAILURE_CLIENT, e.getMessage()));

			result = false;
		}
		catch (IOException e) {
			// SSLException and FileNotFoundException are both IOExceptions, so they are told apart
			// here. Any other IOException counts as a network error.
			if (e instanceof SSLException) {
				_errorId = MessagePostageActivity._FAILURE_REASON_SECURE_CONNECTION_ERROR;

				StatsComponent.getLogger().info(
					String.format(_LOGGER_MESSAGE_FAILURE_SECURE, e.getMessage()));
			}
			else if (e instanceof FileNotFoundException) {
				_errorId = MessagePostageActivity._FAILURE_REASON_ATTACHMENT_PICTURE_ABSENCE;

				StatsComponent.getLogger().info(
					String.format(
						_LOGGER_MESSAGE_FAILURE_ABSENT_ATTACHMENT_PICTURE,
						e.getMessage()));
			}
			else {
				_errorId = MessagePostageActivity._FAILURE_REASON_NETWORK_ERROR;

				StatsComponent.getLogger().info(
					String.format(_LOGGER_MESSAGE_FAILURE_IO, e.getMessage()));
			}

			result = false;
		}

		return result;
	}

	/**
	 * Takes effect only if it is called before execute, since the worker thread reads _httpClient
	 * when it sends.
	 */
	public final void setHttpClient(HttpClient httpClient) {
		_httpClient = httpClient;
	}

	private HttpClient _httpClient = new DefaultHttpClient();

	/**
	 * Written on the worker thread only on failure, and read in onPostExecute after the background
	 * work has finished.
	 */
	private int _errorId;

	private final Action _callback;

	private final String _url;

	private final String _message;

	private final File _photo;

	/**
	 * Form field names of the multipart request.
	 */
	private static final String _KEY_APPLICATION_ID = "application_id";

	private static final String _KEY_APPLICATION_NAME = "application_name";

	private static final String _KEY_DEVICE_ID = "device_id";

	private static final String _KEY_MESSAGE = "message";

	private static final String _KEY_PHOTO = "photo";

	private static final ContentType _TEXT_CONTENT_TYPE = ContentType.create("text/plain", Consts.UTF_8);

	private static final String _LOGGER_MESSAGE_FAILURE_CLIENT =
		"a ClientProtocolException occurred while sending a message: %s";

	private static final String _LOGGER_MESSAGE_FAILURE_IO =
		"an IOException occurred while sending a message: %s";

	private static final String _LOGGER_MESSAGE_FAILURE_SECURE =
		"an SSLException occurred while sending a message: %s";

	private static final String _LOGGER_MESSAGE_FAILURE_ABSENT_ATTACHMENT_PICTURE =
		"a FileNotFoundException occurred while reading an attachment picture from the device during message " +
		"submission: %s";

	private static final String _LOGGER_MESSAGE_SUCCESS =
		"a message was successfully delivered (StatusCode=%s)";

	private static final String _LOGGER_MESSAGE_START_SENDING =
		"started submitting a message through HTTP POST (URL=%s)";

	private static final String _LOGGER_MESSAGE_FAILURE_SERVER_ERROR =
		"message delivery failed because of a non-success HTTP status code received from the server " +
		"(StatusCode=%s)";

}
