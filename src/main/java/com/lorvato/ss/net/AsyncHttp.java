/*
 * Posts requests to the server with AsyncHttpClient and hands the decoded reply to a
 * caller-supplied listener; the same object is both the sender and the response handler given to
 * the client. postData sends a map of the request's values, filled by ReflectUtil, as
 * RequestParams to SERVER_HOST plus the request's code path. postDataWebService instead posts a
 * UTF-8 body built from the request_soap string template to SERVER_HOST itself. Each reply text is
 * wrapped in a SOAP envelope, parsed with WebServiceHandler to pull out the return element's text,
 * and turned by Gson into the listener's Response subclass. Errors while sending or parsing are
 * sent down the handler's failure path.
 */
package com.lorvato.ss.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorvato.ss.net.request.Request;
import com.lorvato.ss.net.response.Response;
import com.lorvato.ss.util.ReflectUtil;
import com.lorvato.ss.view.R;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.entity.StringEntity;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * <p/>
 * Function: 异步post封装，对外开放 startListener() finishListener() failedListener()方法
 */
public class AsyncHttp extends AsyncHttpResponseHandler {

    /**
     * Tags requests so cancelPost can find them, and resolves the request_soap template.
     */
    private Context mContext;
    /**
     * One client per AsyncHttp; cancelPost cancels through this same client.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    private Gson mGson;
    /**
     * May be null, in which case the start, success and failure callbacks do nothing.
     */
    private AsyncHttpListener mHttpListener;

    /**
     * Read once at class load from the system property ss.server.host, else a built-in default;
     * postData appends a request code to it, while the web-service posts use it unchanged.
     */
    public static final String SERVER_HOST = System.getProperty("ss.server.host", "http://api.service.example/gateway");
    /**
     * Endpoint paths copied into Request.code by the request subclasses; e.g. a UserLoginRequest
     * sent by postData goes to SERVER_HOST + "/login".
     */
    public static final String insertCity = "/insertCity";
    public static final String getCity = "/getCity";
	public static final String userLogin = "/login";
	public static final String userRegister = "/userRegister";
    public static final String getUserInfo = "/getUserInfo";

    public interface AsyncHttpListener {
        public void startListener();

        public void finishListener(Response response);

        public void failedListener(Throwable error);

        /**
         * Tells onSuccess which Response subclass Gson should build from the reply JSON.
         */
        public Class<? extends Response> getReponseClass();
    }

    public AsyncHttp(Context context, AsyncHttpListener httpListener) {
        this.mContext = context;
        this.mHttpListener = httpListener;
        // Date fields in both toJson and fromJson use the pattern yyyy-MM-dd HH:mm:ss.
        this.mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    @Override
    public void onStart() {
        if (null != mHttpListener) {
            mHttpListener.startListener();
        }
    }

    @Override
    public void onSuccess(String content) {
        // The reply body is spliced in verbatim as the text of return, so markup characters in it
        // are parsed as XML rather than kept as text; a plain body such as {"success":true} comes
        // back unchanged from getContent.
        String xmlString = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><ns2:processResponse xmlns:ns2=\"http://webservice.server.example/\"><return>" + content + "</return></ns2:processResponse></soap:Body></soap:Envelope>";
        // With no listener the reply is dropped without being parsed.
        if (null != mHttpListener) {
            try {
                String jsonData = parseXmlString(xmlString).getContent();
                mHttpListener.finishListener(mGson.fromJson(jsonData, mHttpListener.getReponseClass()));
            } catch (SAXException e) {
                // Queues a failure message on this handler, so a parse error follows the same
                // failure path as a network error instead of reaching finishListener.
                this.sendMessage(this.obtainMessage(FAILURE_MESSAGE, new Object[]{e, null}));
            } catch (IOException e) {
                this.sendMessage(this.obtainMessage(FAILURE_MESSAGE, new Object[]{e, null}));
            } catch (ParserConfigurationException e) {
                this.sendMessage(this.obtainMessage(FAILURE_MESSAGE, new Object[]{e, null}));
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {
        if (null != mHttpListener) {
            mHttpListener.failedListener(error);
        }
    }

    /**
     * 发送请求
     */
    public void postData(Request request) {
        try {
            Log.v("log", "post data:" + request.code);
            Map<String, String> map = new HashMap<String, String>();
            // ReflectUtil.reflect fills the map from the request object; the map then becomes the
            // post parameters.
            ReflectUtil.reflect(request, map);
            RequestParams rp = new RequestParams(map);
            // The URL is SERVER_HOST followed by request.code; e.g. a UserRequest posts to
            // SERVER_HOST + "/getUserInfo".
            client.post(mContext, SERVER_HOST +request.code, rp, this);
        } catch (Exception e) {
            // Any exception while building or starting the post is reported through the failure
            // message instead of being thrown to the caller.
            this.sendMessage(this.obtainMessage(FAILURE_MESSAGE, new Object[]{e, null}));
        }
    }

    /**
     * 发送请求
     */
    public void postDataWebService(Request request) {
        try {
            Log.v("log", "post data:" + request.code);
            // The whole request, code included, is serialized by Gson and passed as the single
            // argument to String.format on the request_soap resource; no path is appended here.
            client.post(mContext, SERVER_HOST, new StringEntity(String.format(mContext.getString(R.string.request_soap), mGson.toJson(request)), "UTF-8"), null, this);
        } catch (IllegalArgumentException e) {
            this.sendMessage(this.obtainMessage(FAILURE_MESSAGE, new Object[]{e, null}));
        }
    }

    /**
     * Same as the Request overload, but the caller supplies the payload text already built.
     */
    public void postDataWebService(String postData) {
        try {
            client.post(mContext, SERVER_HOST, new StringEntity(String.format(mContext.getString(R.string.request_soap), postData), "UTF-8"), null, this);
        } catch (IllegalArgumentException e) {
            this.sendMessage(this.obtainMessage(FAILURE_MESSAGE, new Object[]{e, null}));
        }
    }

    public void cancelPost() {
        // Cancels every request started with this context, interrupting ones already running.
        client.cancelRequests(mContext, true);
    }

    /**
     * Returns the handler even when xmlFile is null; getContent is then null.
     */
    private WebServiceHandler parseXmlString(String xmlFile) throws SAXException,
            IOException, ParserConfigurationException {
        WebServiceHandler handler = new WebServiceHandler();
        if (xmlFile != null) {
            SAXParserFactory spfactory = SAXParserFactory.newInstance();
            // Namespace awareness fills in local names, which WebServiceHandler matches as return
            // regardless of prefix.
            spfactory.setNamespaceAware(true);
            SAXParser saxParser = spfactory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            xmlReader.setContentHandler(handler);
            InputSource is = new InputSource(new StringReader(xmlFile));
            xmlReader.parse(is);
        }
        return handler;
    }
}
