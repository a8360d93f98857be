/*
 * Builds signed form posts for a set of payment endpoints, sends them asynchronously, and reports
 * the parsed reply through a PayBaseHandler. The face-auth methods fill their parameters directly.
 * Every other public method picks a Url_ template and hands it to a private builder for its
 * operation: face code, QR code, bar code, close, query or refund. Each builder fills HttpParams,
 * signs a sorted subset of the fields with CommonUtil.genSign, and passes the result to one of two
 * senders. startRequest takes its host from the saasHost or csHost field, or asks RouteClient when
 * that field is blank. startRequestWithHost uses the host the caller passes, and cancelRequest
 * stops both stages by the caller's tag.
 */
package com.telvebex.core.client.pay;

import com.telvebex.core.domain.handler.PayBaseHandler;
import com.telvebex.core.net.HttpParams;
import com.telvebex.core.net.OKHttpAsyncHandler;
import com.telvebex.core.net.OKHttpHelper;
import com.telvebex.core.route.RouteClient;
import com.telvebex.core.route.RouteHandler;
import com.telvebex.core.utils.CommonUtil;
import com.telvebex.core.utils.StringUtil;

import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * The two host fields are set only by the constructor and are the only instance state. Every other
 * value a request needs arrives as a method argument, and results come back only through the
 * supplied PayBaseHandler, never as return values.
 */
public class PayClient {
   
	private static final String Url_Alipay = "https://%s/pay/Alipay.ashx";
	private static final String Url_Wxpay = "https://%s/pay/WxNativePay.ashx";
	/**
	 * Url_Lcsbpay, Url_Leshuapay, Url_Tianquepay and Url_Pangdingpay are each shared by an alipay
	 * and a wxpay QR entry point, and the posted type field is the only thing that tells those two
	 * requests apart.
	 */
	private static final String Url_Lcsbpay = "https://%s/pay/Saobei.ashx";
	private static final String Url_Duolabaopay = "https://%s/pay/DuolabaoPay.ashx";
	private static final String Url_Leshuapay = "https://%s/pay/Leshua.ashx";
	private static final String Url_Tianquepay = "https://%s/pay/TianQue.ashx";
	private static final String Url_Pangdingpay = "https://%s/pay/PangDing.ashx";
	
	/**
	 * Both face-auth methods post here, so the only difference between their requests is the
	 * ActionCmd value.
	 */
	private static final String Url_WxpayFace = "https://%s/pay/WxFacePay.ashx";
	
	/**
	 * This field is static, so every PayClient instance shares one helper. That is what lets the
	 * static cancelRequest reach requests started by any instance.
	 */
	private static OKHttpHelper httpHelper = OKHttpHelper.getPayClientOKHttpHelperInstance();
	
	/**
	 * This suffix goes to CommonUtil.genSign with every signed map. Because it is static and
	 * final, all instances and all endpoints sign with the same value.
	 */
	private static final String Default_SignKey = "&key="+"YOUR_SIGN_KEY";
	
	/**
	 * This is the host for isSaaS requests. When it is null or blank, startRequest asks
	 * RouteClient.getSaaSPayHost on every call, because the looked-up host is never written back
	 * here.
	 */
	private String saasHost;
	/**
	 * This is the host for non-SaaS requests. When it is blank, each call asks
	 * RouteClient.getCSPayHost with the request's dogNo, and the result is not kept.
	 */
	private String csHost;
	
	/**
	 * Both hosts stay null here, so every startRequest call waits on a route lookup before
	 * posting. The close, query and refund methods take an explicit host and do not depend on
	 * this.
	 */
	public PayClient() {
		
	}
	
	/**
	 * Either argument may be null or blank, and startRequest then falls back to a route lookup for
	 * that mode only. For example, a blank saasHost with a set csHost looks up SaaS hosts but
	 * posts non-SaaS requests directly.
	 */
	public PayClient(String saasHost, String csHost) {
		this.saasHost = saasHost;
		this.csHost = csHost;
	}
	
	/**
	 * This method posts the face-auth request, with dynamicId sent under the name rawdata. Only
	 * dogNo, rawdata and cuid are signed, so subject, total, body, member and biz_no travel
	 * outside the signature.
	 */
	public void startWxpayFaceAutInfo(final Object tag, final boolean isSaaS, final String dynamicId, final boolean report, final String dogNo, 
			final String subject, final String total, final String body, 
			final String member, final String cuid, final String bizNo, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		HttpParams params = new HttpParams();
		params.put("ActionCmd", "wxfacepay-auth");
		params.put("rawdata", dynamicId);
		params.put("subject", subject);
		params.put("total", total);
		params.put("body", body);
		params.put("member", member);
		params.put("cuid", cuid);
		params.put("biz_no", bizNo);
		params.put("dogNo", dogNo);
		
		// TreeMap orders keys by natural String order, so genSign receives cuid, dogNo, rawdata
		// whatever the insertion order above.
		SortedMap<String, String> tempParams = new TreeMap<>();
		tempParams.put("dogNo", dogNo);
		tempParams.put("rawdata", dynamicId);
		tempParams.put("cuid", cuid);
		
		String sign = CommonUtil.genSign(tempParams, Default_SignKey);
		
		// The sign is added to params only after signing, so it is never part of its own input.
		// tempParams is a separate map, which keeps the unsigned fields out of the hash.
		params.put("sign", sign);
		
		// The caller gives no host here. It comes from the instance field for the chosen mode, or
		// from a route lookup.
		startRequest(tag, isSaaS, Url_WxpayFace, dogNo, params, payClientResponseBaseHandler);
	}
	
	/**
	 * This method uses the same fields, signed keys and Url_WxpayFace endpoint as
	 * startWxpayFaceAutInfo, and only the ActionCmd value differs.
	 */
	public void startSxfpayFaceAutInfo(final Object tag, final boolean isSaaS, final String dynamicId, final boolean report, final String dogNo, 
			final String subject, final String total, final String body, 
			final String member, final String cuid, final String bizNo, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		HttpParams params = new HttpParams();
		params.put("ActionCmd", "sxffacepay-auth");
		params.put("rawdata", dynamicId);
		params.put("subject", subject);
		params.put("total", total);
		params.put("body", body);
		params.put("member", member);
		params.put("cuid", cuid);
		params.put("biz_no", bizNo);
		params.put("dogNo", dogNo);
		
		SortedMap<String, String> tempParams = new TreeMap<>();
		tempParams.put("dogNo", dogNo);
		tempParams.put("rawdata", dynamicId);
		tempParams.put("cuid", cuid);
		
		String sign = CommonUtil.genSign(tempParams, Default_SignKey);
		
		params.put("sign", sign);
		
		startRequest(tag, isSaaS, Url_WxpayFace, dogNo, params, payClientResponseBaseHandler);
	}
	
	/**
	 * This method delegates to startFacecodeRequest with Url_Wxpay, the endpoint the Wxpay QR, bar
	 * code, close, query and refund methods also use. ActionCmd FaceCode is what selects this
	 * operation there.
	 */
	public void startWxpayFacecode(final Object tag, final boolean isSaaS, final String dynamicId, final boolean report, final String dogNo, 
			final String subject, final String total, final String body, final String openId, 
			final String member, final String cuid,  final String bizNo, final String ouid,
			final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		String baseUrl = Url_Wxpay;
		
		startFacecodeRequest(tag, isSaaS, baseUrl, dynamicId, dogNo, 
				subject, total, body, 
				openId, member, cuid, bizNo, 
				report, ouid, payClientResponseBaseHandler);
	}
	
	/**
	 * This method builds its own FaceCode request instead of calling startFacecodeRequest, and it
	 * sends no openId field. Its request goes to Url_Tianquepay and, like the other startRequest
	 * users, resolves the host from the instance fields or a route lookup.
	 */
	public void startTianquepayFacecode(final Object tag, final boolean isSaaS, final String dynamicId, final boolean report, final String dogNo, 
			final String subject, final String total, final String body, 
			final String member, final String ouid, final String cuid,  final String bizNo, 
			final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		HttpParams params = new HttpParams();
		params.put("ActionCmd", "FaceCode");
		params.put("facecode", dynamicId);
		params.put("subject", subject);
		params.put("total", total);
		params.put("body", body);
		params.put("member", member);
		params.put("cuid", cuid);
		params.put("biz_no", bizNo);
		params.put("dogNo", dogNo);
		params.put("ouid", ouid);
		// A report of true is posted as "y" and false as an empty string, so the field is always
		// present. The same mapping is used wherever report is sent.
		params.put("report", (report? "y": ""));
		
		// The signed keys sort as body, cuid, dogNo, dynamicId, member, subject, total. ouid,
		// biz_no and report are posted but not signed.
		SortedMap<String, String> tempParams = new TreeMap<>();
		tempParams.put("dogNo", dogNo);
		tempParams.put("dynamicId", dynamicId);
		tempParams.put("subject", subject);
		tempParams.put("total", total);
		tempParams.put("body", body);
		tempParams.put("member", member);
		tempParams.put("cuid", cuid);
		
		String sign = CommonUtil.genSign(tempParams, Default_SignKey);
		
		params.put("sign", sign);
		
		startRequest(tag, isSaaS, Url_Tianquepay, dogNo, params, payClientResponseBaseHandler);
	}
	
	/**
	 * This is the shared FaceCode builder. openId, ouid, biz_no and report are posted but left out
	 * of the signature, so changing any of them does not change sign.
	 */
	private void startFacecodeRequest(final Object tag, final boolean isSaaS, final String baseUrl, final String dynamicId, final String dogNo, 
			final String subject, final String total, final String body, final String openId, 
			final String member, final String cuid,  final String bizNo, final boolean report, final String ouid, 
			final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		HttpParams params = new HttpParams();
		params.put("ActionCmd", "FaceCode");
		params.put("facecode", dynamicId);
		params.put("subject", subject);
		params.put("total", total);
		params.put("body", body);
		params.put("openId", openId);
		params.put("member", member);
		params.put("cuid", cuid);
		params.put("ouid", ouid);
		params.put("biz_no", bizNo);
		params.put("dogNo", dogNo);
		params.put("report", (report? "y": ""));
		 
		// The sorted order here is body, cuid, dogNo, facecode, member, subject, total. Uppercase
		// letters sort before lowercase in natural String order, which is why dogNo comes ahead of
		// facecode.
		SortedMap<String, String> tempParams = new TreeMap<>();
		tempParams.put("dogNo", dogNo);
		tempParams.put("facecode", dynamicId);
		tempParams.put("subject", subject);
		tempParams.put("total", total);
		tempParams.put("body", body);
		tempParams.put("member", member);
		tempParams.put("cuid", cuid);
		
		String sign = CommonUtil.genSign(tempParams, Default_SignKey);
		
		params.put("sign", sign);
		
		startRequest(tag, isSaaS, baseUrl, dogNo, params, payClientResponseBaseHandler);
	}
	
	/**正扫
	 * methods for alipay QRCODE
	 * @param tag
	 * @param isSaaS
	 * @param dogNo
	 * @param subject商品名称
	 * @param total分为单位
	 * @param body商品描述
	 * @param member 用户唯一标识
	 * @param cuid 单据号(每次支付唯一标识)
	 * @param bizNo 工商或代理商号
	 * @param foods 商品清单
	 * @param payClientResponseBaseHandler
	 */
	public void startAlipayQrcode(final Object tag,final boolean isSaaS,final String dogNo,final String subject, final String total,final String body,
			final String member,final String cuid, final String bizNo,final String foods, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		// The type is StringUtil.emptyString() because Url_Alipay is not shared with a wxpay QR
		// entry point. The shared endpoints further down pass alipay or wxpay instead.
		startQrcodeRequest(tag, isSaaS, Url_Alipay, dogNo, subject, total, body, member, cuid, bizNo, 
				StringUtil.emptyString(), foods, payClientResponseBaseHandler);
	}
	
	public void startWxpayQrcode(final Object tag,final boolean isSaaS,final String dogNo,final String subject,final String total,final String body,
			final String member,final String cuid, final String bizNo,final String foods, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		// This is the same builder with Url_Wxpay and an empty type. The request differs from the
		// alipay one only in the endpoint it goes to.
		startQrcodeRequest(tag, isSaaS, Url_Wxpay, dogNo, subject, total, body, member, cuid, bizNo, 
				StringUtil.emptyString(), foods, payClientResponseBaseHandler);
	}
	
	public void startDuolabaopayQrcode(final Object tag,final boolean isSaaS,final String dogNo,final String subject,final String total,final String body,
			final String member,final String cuid, final String bizNo,final String foods, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		// Url_Duolabaopay has a single QR entry point, so it too sends an empty type.
		startQrcodeRequest(tag, isSaaS, Url_Duolabaopay, dogNo, subject, total, body, member, cuid, bizNo, 
				StringUtil.emptyString(), foods, payClientResponseBaseHandler);
	}
	
	public void startSaobeipayWxQrcode(final Object tag,final boolean isSaaS,final String dogNo,final String subject,final String total,final String body,
			final String member,final String cuid, final String bizNo,final String foods, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		// This shares Url_Lcsbpay with startSaobeipayAliQrcode. The wxpay type is the only field
		// that separates the two requests.
		startQrcodeRequest(tag, isSaaS, Url_Lcsbpay, dogNo, subject, total, body, member, cuid, bizNo, 
				"wxpay", foods, payClientResponseBaseHandler);
	}
	
	public void startSaobeipayAliQrcode(final Object tag,final boolean isSaaS,final String dogNo,final String subject,final String total,final String body,
			final String member,final String cuid, final String bizNo,final String foods, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		// This request is the alipay counterpart on Url_Lcsbpay, with the same fields apart from
		// type.
		startQrcodeRequest(tag, isSaaS, Url_Lcsbpay, dogNo, subject, total, body, member, cuid, bizNo, 
				"alipay", foods, payClientResponseBaseHandler);
	}
	
	public void startLeshuapayWxQrcode(final Object tag,final boolean isSaaS,final String dogNo,final String subject,final String total,final String body,
			final String member,final String cuid, final String bizNo,final String foods, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		// This is the wxpay variant on the shared Url_Leshuapay endpoint.
		startQrcodeRequest(tag, isSaaS, Url_Leshuapay, dogNo, subject, total, body, member, cuid, bizNo, 
				"wxpay", foods, payClientResponseBaseHandler);
	}
	
	public void startLeshuapayAliQrcode(final Object tag,final boolean isSaaS,final String dogNo,final String subject,final String total,final String body,
			final String member,final String cuid, final String bizNo,final String foods, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		// This is the alipay variant on Url_Leshuapay. Since type is unsigned, the signature is
		// identical to the wxpay call for the same other values.
		startQrcodeRequest(tag, isSaaS, Url_Leshuapay, dogNo, subject, total, body, member, cuid, bizNo, 
				"alipay", foods, payClientResponseBaseHandler);
	}
	
	public void startTianquepayAliQrcode(final Object tag,final boolean isSaaS,final String dogNo,final String subject,final String total,final String body,
			final String member,final String cuid, final String bizNo,final String foods, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		// This is the alipay variant on Url_Tianquepay, an endpoint that also receives the
		// FaceCode and BarCode requests.
		startQrcodeRequest(tag, isSaaS, Url_Tianquepay, dogNo, subject, total, body, member, cuid, bizNo, 
				"alipay", foods, payClientResponseBaseHandler);
	}
	
	public void startTianquepayWxQrcode(final Object tag,final boolean isSaaS,final String dogNo,final String subject,final String total,final String body,
			final String member,final String cuid, final String bizNo,final String foods, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		// This is the wxpay variant on Url_Tianquepay.
		startQrcodeRequest(tag, isSaaS, Url_Tianquepay, dogNo, subject, total, body, member, cuid, bizNo, 
				"wxpay", foods, payClientResponseBaseHandler);
	}
	
	public void startPangdingpayAliQrcode(final Object tag,final boolean isSaaS,final String dogNo,final String subject,final String total,final String body,
			final String member,final String cuid, final String bizNo,final String foods, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		// This is the alipay variant on Url_Pangdingpay. That endpoint has no bar code or close
		// method here, only QR, query and refund.
		startQrcodeRequest(tag, isSaaS, Url_Pangdingpay, dogNo, subject, total, body, member, cuid, bizNo, 
				"alipay", foods, payClientResponseBaseHandler);
	}
	
	public void startPangdingpayWxQrcode(final Object tag,final boolean isSaaS,final String dogNo,final String subject,final String total,final String body,
			final String member,final String cuid, final String bizNo,final String foods, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		// This is the wxpay variant on Url_Pangdingpay.
		startQrcodeRequest(tag, isSaaS, Url_Pangdingpay, dogNo, subject, total, body, member, cuid, bizNo, 
				"wxpay", foods, payClientResponseBaseHandler);
	}
	
	/**
	 * Every QR entry point differs only in baseUrl and type. type, foods and biz_no are posted but
	 * not signed, so the signature covers only dogNo, subject, total, body, member and cuid.
	 */
	private void startQrcodeRequest(final Object tag, final boolean isSaaS, final String baseUrl, final String dogNo,  
			final String subject, final String total, final String body, final String member,
			final String cuid, final String bizNo, final String type,final String foods, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		HttpParams params = new HttpParams();
		params.put("ActionCmd","QRCODE");
		params.put("subject", subject);
		params.put("total", total);
		params.put("body", body);
		params.put("member", member);
		params.put("cuid", cuid);
		params.put("biz_no", bizNo);
		params.put("dogNo", dogNo);
		params.put("type", type);
		// foods is the only field here passed through StringUtil.notNullString before it is
		// posted.
		params.put("foods",StringUtil.notNullString(foods));
		 
		// The sorted order is body, cuid, dogNo, member, subject, total.
		SortedMap<String, String> tempParams = new TreeMap<>();
		tempParams.put("dogNo", dogNo);
		tempParams.put("subject", subject);
		tempParams.put("total", total);
		tempParams.put("body", body);
		tempParams.put("member", member);
		tempParams.put("cuid", cuid);
		
		String sign = CommonUtil.genSign(tempParams, Default_SignKey);

		params.put("sign", sign);
		
		// ActionCmd QRCODE tells the endpoint which operation this is. The host comes from the
		// instance fields or a route lookup, chosen by isSaaS.
		startRequest(tag, isSaaS, baseUrl, dogNo, params, payClientResponseBaseHandler);
	}
	
	/**关单
	 * methods for alipay 关单
	 * @param tag
	 * @param host ip
	 * @param isSaaS 标记
	 * @param dogNo 门店
	 * @param out 订单号
	 * @param cuidOld 当前关闭与之前已支付的OrderId
	 * @param cuid 当前关闭单据id
	 * @param payClientResponseBaseHandler
	 */
	public void startAlipayClose(final Object tag,final String host,final boolean isSaaS,final String dogNo,final String out,final String cuidOld,
			final String cuid,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		// isSaaS is accepted but not used for routing. Close requests always go to the caller's
		// host through startRequestWithHost, never through saasHost or the route service.
		startCloseRequest(tag, host, Url_Alipay, dogNo, out, cuidOld, cuid, payClientResponseBaseHandler);
	}
	
	public void startWxpayClose(final Object tag,final String host,final boolean isSaaS,final String dogNo,final String out,final String cuidOld,
			final String cuid,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startCloseRequest(tag, host, Url_Wxpay, dogNo, out, cuidOld, cuid, payClientResponseBaseHandler);
	}
	
	public void startDuolabaopayClose(final Object tag,final String host,final boolean isSaaS,final String dogNo,final String out,final String cuidOld,
			   final String cuid,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startCloseRequest(tag, host, Url_Duolabaopay, dogNo, out, cuidOld, cuid, payClientResponseBaseHandler);
   	}
	
	public void startSaobeipayClose(final Object tag,final String host,final boolean isSaaS,final String dogNo,final String out,final String cuidOld,
			   final String cuid,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startCloseRequest(tag, host, Url_Lcsbpay, dogNo, out, cuidOld, cuid, payClientResponseBaseHandler);
   	}
	
	public void startLeshuapayClose(final Object tag,final String host,final boolean isSaaS,final String dogNo,final String out,final String cuidOld,
			   final String cuid,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startCloseRequest(tag, host, Url_Leshuapay, dogNo, out, cuidOld, cuid, payClientResponseBaseHandler);
   	}
	
	public void startTianquepayClose(final Object tag,final String host,final boolean isSaaS,final String dogNo,final String out,final String cuidOld,
			final String cuid,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startCloseRequest(tag, host, Url_Tianquepay, dogNo, out, cuidOld, cuid, payClientResponseBaseHandler);
	}
	
	/**
	 * This is the shared close builder. Apart from ActionCmd, every field it posts is also signed,
	 * so the server can check the whole request.
	 */
	private void startCloseRequest(final Object tag,final String host,final String baseUrl, final String dogNo,final String out,
			final String cuidOld, final String cuid,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		HttpParams params = new HttpParams();
		params.put("ActionCmd","close");
		params.put("dogNo", dogNo);
		params.put("out", out);
		// The posted key is cuidold in lowercase, matching the signed key, even though the
		// parameter is named cuidOld.
		params.put("cuidold", cuidOld);
		params.put("cuid", cuid);
		
		// The sorted order is cuid, cuidold, dogNo, out. cuid comes before cuidold because it is a
		// prefix of it.
		SortedMap<String, String> tempParams = new TreeMap<>();
		tempParams.put("dogNo", dogNo);
		tempParams.put("out", out);
		tempParams.put("cuidold", cuidOld);
		tempParams.put("cuid", cuid);
		String sign = CommonUtil.genSign(tempParams, Default_SignKey);
		params.put("sign", sign);
		// A null or blank host ends the call at once with a failure callback, and no network
		// request is made.
		startRequestWithHost(tag, host, baseUrl, params, payClientResponseBaseHandler);
	}
	/**反扫
	 * methods for alipay barcode
	 * @param tag
	 * @param isSaaS 
	 * @param dynamicId 扫码获取的支付授权码(bar_code)
	 * @param dogNo 用户分配的门店号
	 * @param subject 商品名称
	 * @param total 以"分"为单位
	 * @param body 商品描述
	 * @param member 用户唯一标识
	 * @param cuid 单据号(每次支付唯一标识)
	 * @param bizNo 工商或代理商号
	 * @param payClientResponseBaseHandler
	 */
	public void startAlipayBarcode(final Object tag,final boolean isSaaS, final String dynamicId,  final boolean report,final String dogNo, final String subject,
			final String total,final String body, final String member, final String outTradeNo,
			final String cuid, final String bizNo, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		// outTradeNo is posted but not signed. The shared bar code builder sets the rest.
		startBarcodeRequest(tag, isSaaS, Url_Alipay, dynamicId, dogNo, subject, total, body, member, outTradeNo, cuid, bizNo, report, payClientResponseBaseHandler);
	}
	
	public void startWxpayBarcode(final Object tag,final boolean isSaaS, final String dynamicId, final boolean report,final String dogNo,final String subject,
			final String total, final String body,final String member, final String outTradeNo,
			final String cuid,final String bizNo, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		// This is the same BarCode builder pointed at Url_Wxpay.
		startBarcodeRequest(tag, isSaaS, Url_Wxpay, dynamicId, dogNo, subject, total,
				body, member,outTradeNo, cuid, bizNo, report, payClientResponseBaseHandler);
	}
	
	public void startDuolabaopayBarcode(final Object tag,final boolean isSaaS, final String dynamicId,  final boolean report,final String dogNo, final String subject,
			final String total,final String body, final String member, final String outTradeNo,
			final String cuid, final String bizNo, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		// This is the bar code call for Url_Duolabaopay.
		startBarcodeRequest(tag, isSaaS, Url_Duolabaopay, dynamicId, dogNo, subject, total, body, member, outTradeNo, cuid, bizNo, report, payClientResponseBaseHandler);
	}
	
	public void startSaobeipayBarcode(final Object tag,final boolean isSaaS, final String dynamicId,  final boolean report,final String dogNo, final String subject,
			final String total,final String body, final String member, final String outTradeNo,
			final String cuid, final String bizNo, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		// This is the bar code call for Url_Lcsbpay. Unlike the QR variants, no type field is sent
		// here.
		startBarcodeRequest(tag, isSaaS, Url_Lcsbpay, dynamicId, dogNo, subject, total, body, member, outTradeNo, cuid, bizNo, report, payClientResponseBaseHandler);
	}
	
	public void startLeshuapayBarcode(final Object tag,final boolean isSaaS, final String dynamicId,  final boolean report,final String dogNo, final String subject,
			final String total,final String body, final String member, final String outTradeNo,
			final String cuid, final String bizNo, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		// This is the bar code call for Url_Leshuapay.
		startBarcodeRequest(tag, isSaaS, Url_Leshuapay, dynamicId, dogNo, subject, total, body, member, outTradeNo, cuid, bizNo, report, payClientResponseBaseHandler);
	}
	
	public void startTianquepayBarcode(final Object tag,final boolean isSaaS, final String dynamicId,  final boolean report,final String dogNo, final String subject,
			final String total,final String body, final String member, final String outTradeNo,
			final String cuid, final String bizNo, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		// This is the bar code call for Url_Tianquepay.
		startBarcodeRequest(tag, isSaaS, Url_Tianquepay, dynamicId, dogNo, subject, total, body, member, outTradeNo, cuid, bizNo, report, payClientResponseBaseHandler);
	}
	
	/**
	 * This is the shared BarCode builder. dynamicId is posted and signed under its own name, while
	 * biz_no, outTradeNo and report are posted but unsigned.
	 */
	private void startBarcodeRequest(final Object tag,final boolean isSaaS, final String baseUrl,final String dynamicId, final String dogNo,final String subject,
			final String total,final String body, final String member, final String outTradeNo,
			final String cuid,final String bizNo,final boolean report, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		HttpParams params = new HttpParams();
		params.put("ActionCmd","BarCode");
		params.put("dynamicId", dynamicId);
		params.put("subject", subject);
		params.put("total", total);
		params.put("body", body);
		params.put("member", member);
		params.put("cuid", cuid);
		params.put("biz_no", bizNo);
		params.put("dogNo", dogNo);
		params.put("outTradeNo", outTradeNo);
		params.put("report", (report? "y": ""));
		
		// The sorted order is body, cuid, dogNo, dynamicId, member, subject, total.
		SortedMap<String, String> tempParams = new TreeMap<>();
		tempParams.put("dogNo", dogNo);
		tempParams.put("dynamicId", dynamicId);
		tempParams.put("subject", subject);
		tempParams.put("total", total);
		tempParams.put("body", body);
		tempParams.put("member", member);
		tempParams.put("cuid", cuid);
		
		String sign = CommonUtil.genSign(tempParams, Default_SignKey);
		
		params.put("sign", sign);
		
		startRequest(tag, isSaaS, baseUrl, dogNo, params, payClientResponseBaseHandler);
	}
	
	/**查新接口
	 * methods for alipay query2 查单
	 * @param tag
	 * @param host ip
	 * @param report 是否上报
	 * @param dogNo 门店
	 * @param out 订单号
	 * @param cuidOld 当前查询与之前已支付的OrderId
	 * @param cuid 当前查询单据id
	 * @param payClientResponseBaseHandler
	 */
	public void startAlipayQuery2(final Object tag,final String host,final boolean report,final String dogNo,final String out,final String cuidOld,
			final String cuid,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		// The query goes straight to the caller's host, and no route lookup happens for Query2.
		// report only changes the posted report field.
		startQuery2Request(tag,host,Url_Alipay, dogNo, out, cuidOld, cuid, report, payClientResponseBaseHandler);
	}
	
	public void startWxpayQuery2(final Object tag,final String host,final boolean report,final String dogNo,final String out,final String cuidOld,final String cuid,
			final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startQuery2Request(tag,host,Url_Wxpay, dogNo, out, cuidOld, cuid, report, payClientResponseBaseHandler);
	}
	
	public void startWxpayFaceQuery2(final Object tag,final String host,final boolean report,final String dogNo,final String out,final String cuidOld,
			final String cuid,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		// This is the only face query entry point. It posts to Url_Wxpay with ActionCmd
		// Query2-Face.
		startFaceQuery2Request(tag,host,Url_Wxpay, dogNo, out, cuidOld, cuid, report, payClientResponseBaseHandler);
	}
    
	public void startDuolabaopayQuery2(final Object tag,final String host,final boolean report,final String dogNo,final String out,final String cuidOld,
    			final String cuid,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
    	startQuery2Request(tag,host,Url_Duolabaopay, dogNo, out, cuidOld, cuid, report, payClientResponseBaseHandler);
    }
	
	public void startSaobeipayQuery2(final Object tag,final String host,final boolean report,final String dogNo,final String out,final String cuidOld,
			final String cuid,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startQuery2Request(tag,host,Url_Lcsbpay, dogNo, out, cuidOld, cuid, report, payClientResponseBaseHandler);
	}
	
	public void startLeshuapayQuery2(final Object tag,final String host,final boolean report,final String dogNo,final String out,final String cuidOld,
			final String cuid,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startQuery2Request(tag,host,Url_Leshuapay, dogNo, out, cuidOld, cuid, report, payClientResponseBaseHandler);
	}
	
	public void startTianquepayQuery2(final Object tag,final String host,final boolean report,final String dogNo,final String out,final String cuidOld,
			final String cuid,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startQuery2Request(tag,host,Url_Tianquepay, dogNo, out, cuidOld, cuid, report, payClientResponseBaseHandler);
	}
	
	public void startPangdingpayQuery2(final Object tag,final String host,final boolean report,final String dogNo,final String out,final String cuidOld,
			final String cuid,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startQuery2Request(tag,host,Url_Pangdingpay, dogNo, out, cuidOld, cuid, report, payClientResponseBaseHandler);
	}
	
	/**
	 * This is the Query2 builder. The four identifiers are signed in the order cuid, cuidold,
	 * dogNo, out, and report is posted unsigned.
	 */
	private void startQuery2Request(final Object tag,final String host,final String baseUrl,final String dogNo,final String out,
			final String cuidOld,final String cuid,final boolean report,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		HttpParams params = new HttpParams();
		params.put("ActionCmd", "Query2");
		params.put("dogNo", dogNo);
		params.put("out", out);
		params.put("cuidold", cuidOld);
		params.put("cuid", cuid);
		params.put("report", (report? "y": ""));
		
		SortedMap<String, String> tempParams = new TreeMap<>();
		tempParams.put("dogNo", dogNo);
		tempParams.put("out", out);
		tempParams.put("cuidold", cuidOld);
		tempParams.put("cuid", cuid);
		String sign = CommonUtil.genSign(tempParams, Default_SignKey);
		params.put("sign", sign);
		
		startRequestWithHost(tag, host, baseUrl, params,payClientResponseBaseHandler);
	}
	
	/**
	 * This builder matches startQuery2Request field for field, with the same signed keys, and
	 * differs only in ActionCmd.
	 */
	private void startFaceQuery2Request(final Object tag,final String host,final String baseUrl,final String dogNo,final String out,
			final String cuidOld,final String cuid,final boolean report,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		HttpParams params = new HttpParams();
		params.put("ActionCmd", "Query2-Face");
		params.put("dogNo", dogNo);
		params.put("out", out);
		params.put("cuidold", cuidOld);
		params.put("cuid", cuid);
		params.put("report", (report? "y": ""));
		
		SortedMap<String, String> tempParams = new TreeMap<>();
		tempParams.put("dogNo", dogNo);
		tempParams.put("out", out);
		tempParams.put("cuidold", cuidOld);
		tempParams.put("cuid", cuid);
		String sign = CommonUtil.genSign(tempParams, Default_SignKey);
		params.put("sign", sign);
		
		startRequestWithHost(tag, host, baseUrl, params,payClientResponseBaseHandler);
	}
	
	/**退款
	 * methods for alipay refund2 退款
	 * @param tag
	 * @param host ip
	 * @param dogNo 门店
	 * @param amount 退款金额
	 * @param reason 退款原因
	 * @param out 查询和退款订单号
	 * @param cuidOld 当前退款与之前已支付的cuidOld
	 * @param cuid 当前退款单据id
	 * @param report 是否上报
	 * @param payClientResponseBaseHandler
	 */
	public void startAlipayRefund2(final Object tag,final String host,final String dogNo,final String amount,final String reason,final String out,
			final String cuidOld,final String cuid,final boolean report,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		// Refunds use the caller's host, and the amount is sent as the string the caller gives,
		// with no conversion.
		startRefund2Request(tag, host,Url_Alipay, dogNo, amount, reason, out, cuidOld, cuid, report, payClientResponseBaseHandler);
	}
	
	public void startWxpayRefund2(final Object tag,final String host,final String dogNo,final String amount,final String reason,final String out,
			final String cuidOld,final String cuid,final boolean report,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startRefund2Request(tag, host,Url_Wxpay, dogNo, amount, reason, out, cuidOld, cuid, report, payClientResponseBaseHandler);
	}
	
	public void startDuolabaopayRefund2(final Object tag,final String host,final String dogNo,final String amount,final String reason,final String out,
			final String cuidOld,final String cuid,final boolean report,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startRefund2Request(tag, host, Url_Duolabaopay, dogNo, amount, reason, out, cuidOld, cuid, report, payClientResponseBaseHandler);
	}
	
	public void startSaobeipayRefund2(final Object tag,final String host,final String dogNo,final String amount,final String reason,final String out,
			final String cuidOld,final String cuid,final boolean report,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startRefund2Request(tag, host, Url_Lcsbpay, dogNo, amount, reason, out, cuidOld, cuid, report, payClientResponseBaseHandler);
	}
	
	public void startLeshuapayRefund2(final Object tag,final String host,final String dogNo,final String amount,final String reason,final String out,
			final String cuidOld,final String cuid,final boolean report,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startRefund2Request(tag, host, Url_Leshuapay, dogNo, amount, reason, out, cuidOld, cuid, report, payClientResponseBaseHandler);
	}
	
	public void startTianquepayRefund2(final Object tag,final String host,final String dogNo,final String amount,final String reason,final String out,
			final String cuidOld,final String cuid,final boolean report,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startRefund2Request(tag, host, Url_Tianquepay, dogNo, amount, reason, out, cuidOld, cuid, report, payClientResponseBaseHandler);
	}

	public void startPangdingpayRefund2(final Object tag,final String host,final String dogNo,final String amount,final String reason,final String out,
			final String cuidOld,final String cuid,final boolean report,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		startRefund2Request(tag, host, Url_Pangdingpay, dogNo, amount, reason, out, cuidOld, cuid, report, payClientResponseBaseHandler);
	}
	
	/**
	 * This is the shared refund builder. amount and reason are both posted and signed, so the
	 * exact strings sent are the ones hashed, and report is the only unsigned field besides
	 * ActionCmd.
	 */
	private void startRefund2Request(final Object tag,final String host,final String baseUrl,final String dogNo,final String amount, final String reason,
			final String out,final String cuidOld,final String cuid,final boolean report,final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler){
		
		HttpParams params = new HttpParams();
    	params.put("ActionCmd","refund2");
    	params.put("dogNo", dogNo);
    	params.put("out", out);
    	params.put("cuidold", cuidOld);
    	params.put("cuid", cuid);
    	params.put("amount", amount);
    	params.put("reason", reason);
    	params.put("report", (report? "y": ""));
    	
		// The sorted order is amount, cuid, cuidold, dogNo, out, reason.
		SortedMap<String, String> tempParams = new TreeMap<>();
		tempParams.put("dogNo", dogNo);
		tempParams.put("out", out);
		tempParams.put("cuidold", cuidOld);
		tempParams.put("cuid",cuid);
		tempParams.put("amount", amount);
		tempParams.put("reason", reason);
		
		String sign = CommonUtil.genSign(tempParams, Default_SignKey);
		
		params.put("sign", sign);
		
		startRequestWithHost(tag, host, baseUrl, params, payClientResponseBaseHandler);
	}
	
	/**
	 * The response adapter is built first, so the configured-host path and both route-lookup paths
	 * report to the same handler. With isSaaS true, the host is saasHost or a lookup keyed by an
	 * account parsed from dogNo. With isSaaS false, it is csHost or a lookup keyed by dogNo
	 * itself. If payClientResponseBaseHandler is null, the request is still sent but its outcome
	 * is dropped.
	 */
	private void startRequest(final Object tag,final boolean  isSaaS,final String baseUrl,final String dogNo,final HttpParams params, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler) {
		
		final OKHttpAsyncHandler responseHandler = new OKHttpAsyncHandler() {
			
			@Override
			public void onSuccess(Call call, boolean responseSuccess, String responseString) {
				
				if(payClientResponseBaseHandler != null){
					// The reply body is parsed into a PayClientResponse. The callback gets the
					// host actually contacted, which matters when that host came from a route
					// lookup, along with the parsed result message and the full response.
					PayClientResponse payResponse = PayClientResponse.parseJsonResponse(responseString);
					payClientResponseBaseHandler.onSuccess(call.request().url().host(), payResponse.getResultMsg(), payResponse);
					
				}
				
			}
			
			@Override
			public void onFailure(Call call, String error, Exception e) {
				
				if(payClientResponseBaseHandler != null){
					// route lookup failures arrive here without a call
					String host = call != null ? call.request().url().host() : StringUtil.emptyString();
					payClientResponseBaseHandler.onFailure(host, error, e);
				}
				
			}
		};
		
		
		if(isSaaS){
			
			// without a configured host, resolve it through the route service first
			if(StringUtil.isNullOrTrimEmpty(saasHost)){
				// The SaaS lookup key is the account RouteClient.ParseTAccountFromSaasDogNo
				// extracts from dogNo, not dogNo itself.
				String tAccount = RouteClient.ParseTAccountFromSaasDogNo(dogNo);
				RouteClient.getSaaSPayHost(tag, tAccount, new RouteHandler() {
					
					@Override
					public void onSuccess(String info) {
						
						String url = String.format(baseUrl, info);
						httpHelper.startAsyncPostRequest(tag, url, params, responseHandler);
						
					}
					
					@Override
					public void onFailure(String error) {
						
						// A failed lookup passes a null call, which the adapter's null check turns
						// into an empty host string for the caller.
						responseHandler.onFailure(null, error, null);
						
					}
					
				});
			}else{
				// A configured saasHost skips the lookup, and the post starts right away with the
				// same adapter.
				String url = String.format(baseUrl, saasHost);
				httpHelper.startAsyncPostRequest(tag, url, params, responseHandler);
			}
			
		}else{
			
			if(StringUtil.isNullOrTrimEmpty(csHost)){
				// The non-SaaS lookup is keyed directly by dogNo.
				RouteClient.getCSPayHost(tag, dogNo, new RouteHandler() {
					
					@Override
					public void onSuccess(String ip) {
						
						String url = String.format(baseUrl, ip);
						httpHelper.startAsyncPostRequest(tag, url, params, responseHandler);
						
					}
					
					@Override
					public void onFailure(String error) {
						
						// A failed lookup reaches the handler with an empty host and a null
						// exception, and only the error text is set.
						responseHandler.onFailure(null, error, null);
						
					}
					
				});
			}else{
				// A configured csHost skips the lookup entirely.
				String url = String.format(baseUrl, csHost);
				httpHelper.startAsyncPostRequest(tag, url, params, responseHandler);
			}
			
		}
		
	}
	
	/**
	 * This is the sender for close, query and refund. The host is supplied on each call, and
	 * neither the instance fields nor RouteClient are consulted.
	 */
	private void startRequestWithHost(final Object tag,final String host,final String baseUrl,final HttpParams params, final PayBaseHandler<PayClientResponse> payClientResponseBaseHandler) {
		
		if(StringUtil.isNullOrTrimEmpty(host)){
			// The failure is reported synchronously, inside this call, with an empty host and the
			// message host lost, and the method returns before any adapter or request is built.
			if(payClientResponseBaseHandler != null) payClientResponseBaseHandler.onFailure(StringUtil.emptyString(), "host lost", new Exception("host lost"));
			return;
		}
		
		final OKHttpAsyncHandler responseHandler = new OKHttpAsyncHandler() {
			
			@Override
			public void onSuccess(Call call, boolean responseSuccess, String responseString) {
				
				if(payClientResponseBaseHandler != null){
					// Success handling matches startRequest. The body is parsed and the host is
					// read back from the call's URL.
					PayClientResponse payResponse = PayClientResponse.parseJsonResponse(responseString);
					payClientResponseBaseHandler.onSuccess(call.request().url().host(), payResponse.getResultMsg(), payResponse);
					
				}
				
			}
			
			@Override
			public void onFailure(Call call, String error, Exception e) {
				
				if(payClientResponseBaseHandler != null){
					payClientResponseBaseHandler.onFailure(call.request().url().host(), error, e);
				}
				
			}
		};
		
		String url = String.format(baseUrl, host);
		httpHelper.startAsyncPostRequest(tag, url, params, responseHandler);
		
	}

	/**
	 * Cancelling by tag in both the HTTP helper and RouteClient also stops a request still waiting
	 * on its route lookup. Because httpHelper is static, this reaches requests from any PayClient
	 * instance that used the same tag.
	 */
	public static void cancelRequest(Object tag){
		httpHelper.cancel(tag);
		RouteClient.cancelRequest(tag);
	}
}
