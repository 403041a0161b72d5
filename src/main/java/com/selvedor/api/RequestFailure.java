/*
 * Sorts a failed request into one of the ErrorCallback outcomes, calling the callback while the
 * object is being constructed. A Throwable is classified by its type and HTTP status, and for 400,
 * 401 and 403, or when a body is passed directly, the body is parsed into RestError id and message
 * pairs. The pairs collect in mErrors and are handed to onErrorIdentified.
 */
package com.selvedor.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;
import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

public class RequestFailure {

    public static final String ERROR_404 = "ERROR_404";
    public static final String ERROR_NETWORK = "ERROR_NETWORK";

    private Throwable mError;
    private ResponseBody mResponseBody;
    private ErrorCallback mCallback;

    List<RestError> mErrors = new ArrayList<>();

    public interface ErrorCallback {

        void onErrorIdentified(List<RestError> errors);
        void onUnknownError();
        void onNetworkIssue();
        void on404();
    }


    /**
     * The callback fires before the constructor returns, so the caller must be ready to handle any
     * outcome at that point.
     */
    public RequestFailure(Throwable error, ErrorCallback callback) {
        mError = error;
        mCallback = callback;
        run();
    }

    public RequestFailure(ResponseBody body, ErrorCallback callback) {
        mResponseBody = body;
        mCallback = callback;
        handleResponseBody(body);
    }

    private void handleResponseBody(ResponseBody body) {

        if (TextUtils.isEmpty(body.toString())) {
            mCallback.onUnknownError();
            return;
        }
        Type type = new TypeToken<Map<String, String[]>>(){}.getType();

        JsonParser parser = new JsonParser();

        try {

            // string() reads and closes the body, so it can be parsed only once.
            JsonElement parsedResponse = parser.parse(body.string());

            // A body such as {"detail":"Invalid token."} yields a single RestError with the id
            // "detail".
            if (parsedResponse.isJsonObject() && parsedResponse.getAsJsonObject().get("detail") != null) {
                String message = parsedResponse.getAsJsonObject().get("detail").getAsString();
                mErrors.add(new RestError("detail", message));
                mCallback.onErrorIdentified(mErrors);
            } else {

                // Field errors: each key maps to a list of messages, only the first is kept
                Map<String, String[]> errors = new Gson().fromJson(parsedResponse, type);

                // The entries are copied into a list for indexed access; e.g. {"email":["Enter a
                // valid email."],"password":["Too short."]} gives two errors, one for each key.
                List<Map.Entry<String, String[]>> list = new ArrayList<Map.Entry<String, String[]>>(errors.entrySet());

                for (int i = 0; i < errors.size(); i++) {
                    String id = list.get(i).getKey();
                    String message = list.get(i).getValue()[0];
                    mErrors.add(new RestError(id, message));
                }

                // An empty object such as {} produces no errors and falls through to
                // onUnknownError.
                if (mErrors.size() > 0) {
                    mCallback.onErrorIdentified(mErrors);
                } else {
                    mCallback.onUnknownError();
                }
            }


        } catch (Exception e) {
            // Any parse failure lands here, such as a body that is not JSON, a value that is not a
            // string array, or an empty array.
            mCallback.onUnknownError();
        }

    }

    private void run() {

        if (mError instanceof HttpException) {
            HttpException exception = (HttpException) mError;
            // Only 400, 401 and 403 bodies are parsed for messages.
            if (exception.code() == 401 || exception.code() == 403 || exception.code() == 400) {
                handleResponseBody(exception.response().errorBody());
            } else if (exception.code() == 404) {
                mCallback.on404();
            } else {
                mCallback.onUnknownError();
            }
        } else if (mError instanceof IOException) {
            // An IOException means no usable response arrived, for example no connection or a
            // timeout.
            mCallback.onNetworkIssue();
        } else {
            mCallback.onUnknownError();
        }
    }

    @Data
    public class RestError{
        private String id;
        private String message;

        public RestError() {}

        public RestError(String  id, String message){
            this.id = id;
            this.message = message;
        }
    }
}
