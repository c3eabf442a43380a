/*
 * Builds an OkHttp call from chained settings, runs it synchronously or asynchronously, and turns
 * the body into an ApiResponse using the parser from ApiClient.getConfig. The builder methods fill
 * headers, params, object or JSON bodies, files, the callback and the response type, and return
 * this cast to R so subclass chains keep their own type. Subclasses turn these fields into the
 * concrete okhttp3.Request in generateRequest. execute blocks and returns its result, while
 * enqueue posts results as Handler messages. Failures come back as ApiResponse objects with codes
 * 1000 (missing setup), 1001 (parse failure), 1003 (HTTP error status) and 1004 (I/O error).
 */
package com.torrono.libnetwork.request;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.torrono.libnetwork.ApiClient;
import com.torrono.libnetwork.ApiResponse;
import com.torrono.libnetwork.parser.Parser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class Request<T, R extends Request> implements Cloneable {

    private static final int MSG_ON_ERROR = 0x100;
    private static final int MSG_ON_SUCCESS = 0x101;
    private static final int MSG_ON_RAW_RESPONSE = 0x102;
    /**
     * Header name under which useUrl stores a target URL; the url field itself stays unchanged.
     */
    public static final String KEY_NEW_URL = "new_url";

    protected HashMap<String, String> headers = new HashMap<>();
    protected HashMap<String, Object> params = new HashMap<>();
    /**
     * Body set by addObject: PostRequest serializes it with Gson, while GetRequest and
     * FileUploadRequest throw if it is set.
     */
    protected Object objectParam;
    protected JSONObject jsonObjectParam;
    /**
     * The file list, part name and media type are set together by addFiles and are read only by
     * FileUploadRequest.
     */
    protected List<File> fileList;
    protected MediaType mediaType;
    protected String partName;
    protected String url;
    /**
     * Target type for parsing. execute requires it, and enqueue falls back to it when the
     * callback's class gives no type argument.
     */
    private Type mType;
    private Call mCall;
    /**
     * Id given at construction; enqueue returns it, and it is passed to
     * ApiClient.unregisterRequest after every handled message.
     */
    private long mTag;
    protected com.torrono.libnetwork.response.Callback<T> callback;
    /**
     * Bound to the main looper, so every callback method runs on the main thread whichever OkHttp
     * thread sent the message. msg.obj is passed to onError and onSuccess unchecked. The tag is
     * unregistered after each message, the raw-response one included.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ON_ERROR:
                    if (callback != null) {
                        callback.onError((T) msg.obj);
                    }
                    break;
                case MSG_ON_SUCCESS:
                    if (callback != null) {
                        callback.onSuccess((T) msg.obj);
                    }
                    break;
                case MSG_ON_RAW_RESPONSE:
                    if (callback != null){
                        callback.onRawResponse(msg.obj.toString());
                    }
                default:
                    break;
            }
            ApiClient.unregisterRequest(mTag);
        }
    };

    public Request(String url, long tag) {
        this.url = url;
        mTag = tag;
    }


    public R addHeader(String key,  String value) {
        headers.put(key, value);
        return (R)this;
    }

    public R useUrl(String targetUrl){
        headers.put(KEY_NEW_URL, targetUrl);
        return (R)this;
    }

    public R addParam(String key, Object value) {
        // Null values are dropped without notice.
        if (value != null) {
            try {
                // only strings and primitive wrapper types are accepted
                if (value.getClass() == String.class) {
                    params.put(key, value);
                } else {
                    // Wrapper classes expose a static TYPE field holding their primitive class
                    // (Integer.TYPE is int), so isPrimitive tells wrappers from other objects. A
                    // class without TYPE throws NoSuchFieldException, which is printed, and the
                    // value is dropped: addParam("n", 5) stores 5, while addParam("d", new Date())
                    // stores nothing.
                    Field field = value.getClass().getField("TYPE");
                    Class valueClass = (Class) field.get(null);
                    if (valueClass.isPrimitive()) {
                        params.put(key, value);
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return (R)this;
    }

    public R addObject(Object object){
        this.objectParam = object;
        return (R)this;
    }

    public R addJsonObject(JSONObject jsonObject){
        this.jsonObjectParam = jsonObject;
        return (R)this;
    }

    public R addFiles(List<File> fileList, String partName, MediaType mediaType){
        this.fileList = fileList;
        this.partName = partName;
        this.mediaType = mediaType;
        return (R)this;
    }

    public R setCallback(com.torrono.libnetwork.response.Callback callback) {
        this.callback = callback;
        return (R)this;
    }

    public R responseType(Type type) {
        mType = type;
        return (R)this;
    }

    public R responseType(Class clazz) {
        mType = clazz;
        return (R)this;
    }

    public void cancel(){
        // Before execute or enqueue has created mCall, or once it is already cancelled, nothing
        // happens; otherwise messages still queued on mHandler are removed, so their callbacks
        // never run.
        if (mCall != null && !mCall.isCanceled()){
            mCall.cancel();
            mHandler.removeMessages(MSG_ON_ERROR);
            mHandler.removeMessages(MSG_ON_SUCCESS);
            mHandler.removeMessages(MSG_ON_RAW_RESPONSE);
        }
    }

    /**
     * Headers go onto the builder before generateRequest, so the subclass only adds the URL,
     * method and body. Each call builds a fresh Call, and mCall always holds the latest one for
     * cancel.
     */
    private Call getCall() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        addHeaders(builder);
        okhttp3.Request request = generateRequest(builder);
        return ApiClient.getClient().newCall(request);
    }

    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder);

    private void addHeaders(okhttp3.Request.Builder builder) {
        for (HashMap.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Blocks the calling thread. Without responseType it returns code 1000 and sends nothing.
     */
    public ApiResponse<T> execute() {
        ApiResponse<T> result = null;
        if (mType == null) {
            result = new ApiResponse<>(false, 1000,
                    "同步方法必须设置 responseType！");
            return result;
        }
        try {
            mCall = getCall();
            Response response = mCall.execute();
            if (response.isSuccessful()) {
                result = parseResponse(response);
            } else {
                // The body is closed here because parseResponse, whose string() call reads and
                // closes it, is skipped on this path.
                response.close();
                // The message is response.toString(), a summary of the status line, not the body
                // text.
                result = new ApiResponse<>(false, 1003, response.toString());
            }
        } catch (IOException e) {
            result = new ApiResponse<>(false, 1004, e.getMessage());
        }
        return result;
    }

    @SuppressLint("RestrictedApi")
    public long enqueue(com.torrono.libnetwork.response.Callback callback) {
        mCall = getCall();
        this.callback = callback;
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendMsg(MSG_ON_ERROR, new ApiResponse<>(false, 1004, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseAndSendMsg(response);
            }
        });
        return mTag;
    }

    private void sendMsg(int type, Object obj) {
        Message msg = mHandler.obtainMessage(type);
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Reads the body once, since string() consumes it. A read error gives 1004, and a non-2xx
     * status gives 1003 carrying the body text.
     */
    private void parseResponseAndSendMsg(Response response) {
        String responseText;
        ApiResponse<T> result = null;
        try {
            responseText = response.body().string();
        } catch (IOException e) {
            sendMsg(MSG_ON_ERROR, new ApiResponse<>(false, 1004, e.getMessage()));
            return;
        }
        if (!response.isSuccessful()) {
            sendMsg(MSG_ON_ERROR, new ApiResponse<>(false, 1003, responseText));
            return;
        }
        try {
            Parser parser = ApiClient.getConfig();
            if (callback != null) {
                // Sent before parsing and through the same handler, so onRawResponse arrives
                // before onSuccess or onError for this response.
                sendMsg(MSG_ON_RAW_RESPONSE, responseText);
                // response type is the callback's type argument for Callback, followed through its
                // superclasses; a raw callback takes the one set with responseType
                Type t = callbackType(callback.getClass());
                // A parsed value that is not an ApiResponse throws ClassCastException here, and a
                // null from an empty body fails at setSuccess; both end as code 1001.
                result = (ApiResponse<T>) parser.parse(responseText, t != null ? t : mType);
                result.setSuccess(true);
            } else if (mType != null) {
                result = (ApiResponse<T>) parser.parse(responseText, mType);
                result.setSuccess(true);
            } else {
                sendMsg(MSG_ON_ERROR, new ApiResponse<>(false, 1000,
                        "异步方法必须设置 callBack 回调 或者 responseType！"));
            }
            sendMsg(MSG_ON_SUCCESS, result);
        } catch (Exception e) {
            sendMsg(MSG_ON_ERROR, new ApiResponse<>(false, 1001, e.getMessage()));
        }

    }

    /**
     * The type that the callback's class binds Callback's type parameter to, with the type
     * variables of the classes in between filled in; null when a raw class leaves it open.
     */
    private static Type callbackType(Class<?> clazz) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        // Example: with class A<X> extends Callback<ApiResponse<X>> and class B extends A<User>,
        // the first pass maps A's X to User. The second pass binds Callback's T to ApiResponse<X>
        // with X replaced, giving ApiResponse<User>. An anonymous raw new Callback(){} leaves the
        // map empty, so the result is null.
        while (clazz != null && clazz != com.torrono.libnetwork.response.Callback.class) {
            Type superType = clazz.getGenericSuperclass();
            Map<TypeVariable<?>, Type> superBindings = new HashMap<>();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = clazz.getSuperclass().getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    superBindings.put(vars[i], bind(args[i], bindings));
                }
            }
            // Only the latest bindings are kept, because a superclass's type arguments can only
            // name the type variables of its direct subclass.
            bindings = superBindings;
            clazz = clazz.getSuperclass();
        }
        // A null clazz means the walk passed Object without meeting Callback.
        return clazz == null ? null
                : bindings.get(com.torrono.libnetwork.response.Callback.class.getTypeParameters()[0]);
    }

    private static Type bind(Type type, Map<TypeVariable<?>, Type> bindings) {
        if (type instanceof TypeVariable) {
            // An unbound variable yields null, which makes the whole enclosing type unresolvable.
            return bindings.get(type);
        }
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments().clone();
            for (int i = 0; i < args.length; i++) {
                args[i] = bind(args[i], bindings);
                if (args[i] == null) {
                    return null;
                }
            }
            // Rebuilt with Gson's TypeToken so the result is a ParameterizedType Gson can parse
            // into; classes and all other kinds of Type come back unchanged.
            return TypeToken.getParameterized(((ParameterizedType) type).getRawType(), args).getType();
        }
        return type;
    }

    private ApiResponse<T> parseResponse(Response response) {
        ApiResponse<T> result;
        Parser parser = ApiClient.getConfig();
        try {
            // string() reads and closes the body. Any exception, including a ClassCastException
            // when the parsed value is not an ApiResponse, becomes code 1001.
            String responseText = response.body().string();
            if (response.isSuccessful()) {
                result = (ApiResponse<T>) parser.parse(responseText, mType);
                result.setSuccess(true);
            } else {
                result = new ApiResponse<>(false, 1003, responseText);
            }
        } catch (Exception e) {
            result = new ApiResponse<>(false, 1001, e.getMessage());
        }
        return result;
    }

}
