/*
 * Performs blocking HTTP POST and GET requests with Apache HttpClient through one lazily created
 * shared instance. Each doPost or doGet call records its URL as mark and stores its callback, then
 * builds a fresh client with 10-second connect and read timeouts, validates the URL, executes the
 * request and shuts the client down. Every outcome, including HTTP errors and caught exceptions
 * mapped to codes 10002 to 10009, is wrapped by parseResult. parseResult also pushes the result to
 * the callback before it is returned. HttpTask invokes these methods from its background method.
 */
package com.telmevo.xxt.http;

import com.telmevo.xxt.http.dto.Result;
import com.telmevo.xxt.util.Logger;
import com.telmevo.xxt.util.ObjectTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 用于访问Web服务的（应用）HTTP协议（POST、GET）请求的实现类。(apache形式)
 */
public class HttpRequest2Apache {
	
	/**
	 * Created anew for each request by initNetworkRequest and shut down in that request's finally
	 * block.
	 */
	private DefaultHttpClient httpClient;
	/**
	 * Sole instance returned by getInstance; the per-request fields are overwritten by every call
	 * on it.
	 */
	private static HttpRequest2Apache doPost;
	private HttpTaskCallBack iHttpTaskCallBack;
	/**
	 * Request URL copied into every Result and passed to the callback, so listeners can tell
	 * requests apart.
	 */
	private String mark;
	
	/**
	 * Validated form of the URL; stays empty when parsing fails, which makes doPost and doGet skip
	 * the request.
	 */
	private String requestUrl = "";
	
	private HttpRequest2Apache(){
	}
	
	/**
	 * Synchronized so that two first callers cannot each create an instance.
	 */
	public static synchronized HttpRequest2Apache getInstance() {
		if(doPost == null)
			doPost = new HttpRequest2Apache();
		return doPost;
	}
	
	/**
	 * 初始化一个网络请求！
	 * @param url
	 */
	private void initNetworkRequest(String url){
		Logger.i("Initialize the network request! URL: "+url);
		httpClient = new DefaultHttpClient();
		// 请求超时 
		httpClient.getParams().setParameter( 
				CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);  
		// 读取超时 
		httpClient.getParams().setParameter( 
				CoreConnectionPNames.SO_TIMEOUT, 10000);
		
		// 清除上一次请求的地址，解析失败时不会沿用旧地址
		requestUrl = "";
		try {
			URI tempUri = new URI(url);
			requestUrl = tempUri.toString();
		} catch (URISyntaxException e) {
			parseResult(10007,"URISyntaxException: "+e.toString());
		} catch (NullPointerException e) {
			parseResult(10007,"NullPointerException: "+e.toString());
		}
		
	}
	/**
	 * 请求的url，参数集，回调接口
	 * @param url
	 * @param parameters
	 * @param callBack
	 * @return
	 */
	public Result<Object> doPost(String url,List<NameValuePair> parameters,HttpTaskCallBack callBack) {
		// Set first so that a 10007 report from initNetworkRequest already carries this URL.
		this.mark = url;
		
		Result<Object> result = new Result<Object>();
		
		iHttpTaskCallBack = callBack;
		
		printlnNameValuePair(parameters);
		
		// Must run after the callback is stored, since a URL failure is reported through it.
		initNetworkRequest(url);
		
		if(ObjectTools.isEmpty(requestUrl)){
			Logger.i("The request url is null!");
		}else{
			HttpPost httpPost = new HttpPost(requestUrl);
			try {
				// Encodes the pairs as an application/x-www-form-urlencoded body; for example,
				// [a=1, b=x y] becomes "a=1&b=x+y".
				UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(parameters, "UTF-8");
				httpPost.setEntity(encodedFormEntity);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				if(httpResponse!=null){
					// Only status 200 counts as success; any other code, e.g. 404, becomes the
					// Result code with a fixed failure message.
					int requestCode = httpResponse.getStatusLine().getStatusCode();
					if(200 == requestCode){
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						// Buffers the whole body in memory; the bytes are then decoded with the
						// platform default charset and trimmed.
						httpResponse.getEntity().writeTo(os);
						result = parseResult(requestCode,new String(os.toByteArray()).trim());
					}else {
						// Aborting releases the connection without reading the error body.
						httpPost.abort();
						result = parseResult(requestCode,"Request Fail！");
					}
				}
			} catch (UnsupportedEncodingException e) {
				result = parseResult(10002,"不支持的编码异常(Unsupported Encoding Exception!)") ;
			} catch (ClientProtocolException e) {
				result = parseResult(10003,"客户端协议异常(Client Protocol Exception!)");;
			} catch (IOException e) {
				result = parseResult(10004,"读写异常(IO Exception!)"+e.toString());;
			} catch (ParseException e){
				result = parseResult(10006,"转换异常(Parse Exception!)");;
			} catch (IllegalArgumentException e){
				result = parseResult(10005,"非法参数异常(Illegal Argument Exception)");;
			} catch (NullPointerException e) {
				e.printStackTrace();
				result = parseResult(10008,"传入参数集List<NameValuePair>为空(Afferent parameters is null!)");;
			} catch (IllegalStateException e){
				result = parseResult(10009,"非法主机状态：目标主机不能为null或者没有设置参数造成(Target host must not be null, or set in parameters.)");;
			} finally {
				// Runs on success and failure alike, closing the connections of this call's own
				// client.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}
	
	/**
	 * Same flow as doPost, without a request body or parameter logging.
	 */
	public Result<Object> doGet(String url,HttpTaskCallBack callBack) {
		this.mark = url;
		
		Result<Object> result = new Result<Object>();
		
		iHttpTaskCallBack = callBack;
		
		initNetworkRequest(url);
		
		if(ObjectTools.isEmpty(requestUrl)){
			Logger.i("The request url is null!");
		}else{
			HttpGet httpGet = new HttpGet(requestUrl);
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				int requestCode = httpResponse.getStatusLine().getStatusCode();
				if(200 == requestCode){
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					httpResponse.getEntity().writeTo(os);
					result = parseResult(requestCode,new String(os.toByteArray()).trim());
				}else {
					httpGet.abort();
					result = parseResult(requestCode,"Request Fail！");
				}
			} catch (UnsupportedEncodingException e) {
				result = parseResult(10002,"不支持的编码异常(Unsupported Encoding Exception!)") ;
			} catch (ClientProtocolException e) {
				result = parseResult(10003,"客户端协议异常(Client Protocol Exception!)");;
			} catch (IOException e) {
				result = parseResult(10004,"读写异常(IO Exception!)"+e.toString());;
			} catch (ParseException e){
				result = parseResult(10006,"转换异常(Parse Exception!)");;
			} catch (IllegalArgumentException e){
				result = parseResult(10005,"非法参数异常(Illegal Argument Exception)");;
			} catch (NullPointerException e) {
				result = parseResult(10008,"传入参数集List<NameValuePair>为空(Afferent parameters is null!)");;
			} catch (IllegalStateException e){
				result = parseResult(10009,"非法主机状态：目标主机不能为null或者没有设置参数造成(Target host must not be null, or set in parameters.)");;
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}
	
	/**
	 * 将Post或Get请求后获得的响应封装到Result对象中并传递出去。
	 * @param responseCode
	 * @param responseResult
	 * @return
	 */
	private Result<Object> parseResult(int responseCode,Object responseResult){
		// Builds a fresh Result stamped with the current mark and hands it to the callback before
		// returning it, so the callback sees each result before the caller does.
		Result<Object> result = new Result<Object>();
		result.setResponseCode(responseCode);
		result.setResponseResult(responseResult);
		result.setMark(mark);
		// The callback fires synchronously on the calling thread; with no callback, only the
		// return value carries the outcome.
		if(iHttpTaskCallBack!=null)
			iHttpTaskCallBack.requestCallBack(result,mark);
		else{
			Logger.i("iHttpTaskCallBack is Null!");
		}
		return result;
	}
	
	private void printlnNameValuePair(List<NameValuePair> parameters){
		// A null or empty list is logged once and nothing else is printed; otherwise every name
		// and value is logged as-is.
		if(ObjectTools.isEmpty(parameters)){
			Logger.i("parameters is null!");
			return;
		}else {
			for(int i=0;i<parameters.size();i++) {
				NameValuePair tempValue = parameters.get(i);
				Logger.i("NameValuePair: < "+"name: "+tempValue.getName()+" && "+"value: "+tempValue.getValue()+" > ");
			}
		}
	}
}
