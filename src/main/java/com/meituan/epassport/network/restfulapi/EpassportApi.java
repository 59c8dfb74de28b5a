package com.meituan.epassport.network.restfulapi;

import com.meituan.epassport.modules.bindphone.model.BizInfoResult;
import com.meituan.epassport.modules.login.model.LogoutResult;
import com.meituan.epassport.modules.login.model.RefreshToken;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.ResetResult;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface EpassportApi {

    /**
     * 退出登录
     */
    @POST("/bizapi/logout")
    Observable<BizApiResponse<LogoutResult>> logout();

    /**
     * 获取验证码图片
     *
     * @return 图片二进制流
     */
    @GET("/bizverify/captcha")
    Observable<ResponseBody> fetchCaptcha(@Query("captcha_v_token") String captchaType, @Query("verify_event") int captchaSrc);

    /**
     * 密码登录
     *
     * @param params 密码登录的参数
     * @return User 用户信息
     */
    @FormUrlEncoded
    @POST("/bizapi/loginv3")
    Observable<BizApiResponse<User>> loginV3(@FieldMap Map<String, String> params);

    /**
     * Takes no parameters. It is not on the skip list, so the current token is attached when one
     * exists.
     */
    @GET("/bizapi/bizinfo")
    Observable<BizApiResponse<BizInfoResult>> getBizInfo();

    /**
     * 密码登录V5
     *
     * @param params 密码登录参数
     * @return User 用户信息
     */
    @FormUrlEncoded
    @POST("/bizapi/loginv5")
    Observable<BizApiResponse<User>> loginV5(@FieldMap Map<String, String> params);

    /**
     * 手机号登录
     *
     * @param params 手机登录参数
     * @return User 用户信息
     */
    @FormUrlEncoded
    @POST("/bizapi/mobileloginv3")
    Observable<BizApiResponse<User>> mobileLoginV3(@FieldMap Map<String, String> params);

    /**
     * 发送手机登录短信验证码
     *
     * @param params 获取短信验证码参数
     * @return SendSmsResult 验证码信息
     */
    @FormUrlEncoded
    @POST("/bizverify/sendMobileLoginSms")
    Observable<BizApiResponse<SendSmsResult>> sendMobileLoginSms(@FieldMap Map<String, String> params);
    /**
     * 发送手机登录短信验证码V2
     *
     * @param params 获取短信验证码参数
     * @return SendSmsResult 验证码信息
     */
    @FormUrlEncoded
    @POST("/bizverify/sendMobileLoginSmsV2")
    Observable<BizApiResponse<SendSmsResult>> sendMobileLoginSmsV2(@FieldMap Map<String, String> params);


    /**
     * 查询掩码手机号
     *
     * @return PhoneInfo 手机信息加密后的返回值
     */
    @GET("/findaccount/maskmobileV2")
    Observable<BizApiResponse<PhoneInfo>> getMaskedMobile(@QueryMap Map<String, String> params);

    /**
     * 通过登录名找回密码
     *
     * @return PhoneResult 发送验证码的返回结果
     */
    @FormUrlEncoded
    @POST("/bizverify/sendAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> sendAccountSmsCode(@FieldMap Map<String, String> params);

    /**
     * 通过登录名找回密码sendAccountSmsV2
     *
     * @return PhoneResult 发送验证码的返回结果
     */
    @FormUrlEncoded
    @POST("/bizverify/sendAccountSmsV2")
    Observable<BizApiResponse<PhoneResult>> sendAccountSmsV2(@FieldMap Map<String, String> params);



    /**
     * 校验找回密码的验证码是否正确
     *
     * @return PhoneResult 返回校验结果
     */
    @FormUrlEncoded
    @POST("/bizverify/verifyAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> verifyAccountSmsCode(@FieldMap Map<String, String> params);

    /**
     * 通过登录名找回密码
     *
     * @return PhoneResult 返回校验结果
     */
    @FormUrlEncoded
    @POST("/findaccount/resetpassword")
    Observable<BizApiResponse<PhoneResult>> resetPasswordByAccount(@FieldMap Map<String, String> params);

    /**
     * 发送找回密码的短信验证码
     *
     * @return PhoneResult 发送验证码的返回结果
     */
    @FormUrlEncoded
    @POST("/bizverify/sendSmsCode")
    Observable<BizApiResponse<PhoneResult>> sendSmsCode(@FieldMap Map<String, String> params);
    /**
     * 发送找回密码的短信验证码
     *
     * @return PhoneResult 发送验证码的返回结果
     */
    @FormUrlEncoded
    @POST("/bizverify/sendSmsCodeV2")
    Observable<BizApiResponse<PhoneResult>> sendSmsCodeV2(@FieldMap Map<String, String> params);


    /**
     * 校验找回密码的验证码是否正确
     *
     * @return PhoneResult 返回校验结果
     */
    @FormUrlEncoded
    @POST("/bizverify/verifySmsCode")
    Observable<BizApiResponse<PhoneResult>> verifySmsCode(@FieldMap Map<String, String> params);

    /**
     * 根据手机号查询账户列表
     *
     * @return AccInfo 返回对应手机号下的账户信息数组
     */
    @GET("/findaccount/listbymobile")
    Observable<BizApiResponse<AccInfo>> listAccountsByMobile(@QueryMap Map<String, String> params);

    /**
     * 根据手机号重置密码
     *
     * @return ResetResult 返回重置密码的状态码
     */
    @FormUrlEncoded
    @POST("/bizapi/resetlogin")
    Observable<BizApiResponse<ResetResult>> resetLogin(@FieldMap Map<String, String> params);

    /**
     * 根据手机号重置密码
     *
     * @param params 重置密码所需的参数
     * @return ResetResult 返回重置密码的状态码
     */
    @FormUrlEncoded
    @POST("/bizapi/resetpassword")
    Observable<BizApiResponse<ResetResult>> resetPassword(@FieldMap Map<String, String> params);

    /**
     * Mobile signup.
     *
     * @param params the params
     */
    @FormUrlEncoded
    @POST("/bizapi/signupv3")
    Observable<BizApiResponse<User>> signUpV3(@FieldMap Map<String, String> params);


    /**
     * 手机号注册
     *
     * @param params 注册登录参数
     * @return User 用户信息
     */
    @FormUrlEncoded
    @POST("/bizapi/signupv4")
    Observable<BizApiResponse<User>> signUpV4(@FieldMap Map<String, String> params);


    /**
     * 发送已登录账号的短信验证码
     *
     * @return PhoneResult 发送验证码的返回结果
     */
    @FormUrlEncoded
    @POST("/bizverify/sendLoggedInAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> sendLoggedInAccountSmsCode(@FieldMap Map<String, String> params);

    /**
     * 校验已登录账号的短信验证码是否正确
     *
     * @return PhoneResult 返回校验结果
     */
    @FormUrlEncoded
    @POST("/bizverify/verifyLoggedInAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> verifyLoggedInAccountSmsCode(@FieldMap Map<String, String> params);

    /**
     * 绑定手机号
     *
     * @return PhoneResult 返回校验结果
     */
    @FormUrlEncoded
    @POST("/bizapi/bindmobile")
    Observable<BizApiResponse<PhoneResult>> bindMobile(@FieldMap Map<String, String> params);

    /**
     * 刷新Token
     *
     * @return RefreshToken 刷新后的Token
     */
    @FormUrlEncoded
    @POST("/bizapi/refreshtoken")
    Observable<BizApiResponse<RefreshToken>> refreshToken(@FieldMap Map<String, String> params);

    /**
     * 手机号注册
     *
     * @param params 注册登录参数
     * @return User 用户信息
     */
    @FormUrlEncoded
    @POST("/bizapi/mobilesignup")
    Observable<BizApiResponse<User>> mobileSignUp(@FieldMap Map<String, String> params);

    /**
     * 发送语音登录验证码
     *
     * @return SendSmsResult 验证码信息
     */
    @FormUrlEncoded
    @POST("/bizverify/sendMobileLoginVoiceCode")
    Observable<BizApiResponse<SendSmsResult>> sendMobileLoginVoiceCode(@FieldMap Map<String, String> params);

    /**
     * 语音通话登录
     *
     * @param params 语音通话登录参数
     * @return User 用户信息
     */
    @FormUrlEncoded
    @POST("/bizapi/mobileLoginViaVoiceV2")
    Observable<BizApiResponse<User>> mobileLoginViaVoiceV2(@FieldMap Map<String, String> params);

    /**
     * 修改信息接口
     *
     * @param params modify中的参数
     * @return 修改结果
     */
    @FormUrlEncoded
    @POST("/bizapi/bizmodify")
    Observable<BizApiResponse<ResetResult>> bizModify(@FieldMap Map<String, String> params);
}
