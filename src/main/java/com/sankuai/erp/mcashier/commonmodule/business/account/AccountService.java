package com.sankuai.erp.mcashier.commonmodule.business.account;

import android.content.Context;

/**
 * 账户服务
 */
public interface AccountService {
  /**
   * 设置登录状态
   */
  void setLoggedIn(boolean loggedIn);

  /**
   * 是否已登录
   */
  boolean isLoggedIn();

  /**
   * 退出登录
   */
  void logout();

  /**
   * 初始账户信息
   *
   * @param context context
   */
  void init(Context context);

  /**
   * 获取当前登录用户的token
   *
   * @return token
   */
  String getToken();

  /**
   * 获取当前登录用户的用户id
   *
   * @return userid
   */
  String getUserId();

  /**
   * 设置token
   */
  void setToken(String token);

  /**
   * Name of the current logged-in user, as supplied by the implementation.
   */
  String getUserName();

  /**
   * 设置用户id
   */
  void setUserId(String userid);
}
