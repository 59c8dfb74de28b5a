/*
 * Forwards every AccountService call to a single implementation registered through setDelegate,
 * while getInstance hands out one shared wrapper. The delegate and the lazily created instance are
 * both static, so every wrapper object uses the same delegate, including ones built with the
 * public constructor. setDelegate has to be called before any forwarding method, otherwise that
 * method throws NullPointerException. Each method first offers the call to PatchProxy and skips
 * the forwarding when a patch handles it.
 */
package com.sankuai.erp.mcashier.commonmodule.business.account;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 账户服务，调用转发给 setDelegate 设置的实现
 */
public final class AccountServiceWrapper implements AccountService {
  public static ChangeQuickRedirect quickRedirect;
  /**
   * Shared target of all forwarding. Each setDelegate call replaces it, so the most recently
   * registered service receives every later call.
   */
  private static AccountService delegate;
  /**
   * Created on the first unpatched getInstance call and returned unchanged after that.
   */
  private static AccountService instance;

  static {
    // Both fields already default to null. The else branch only sets them explicitly when no patch
    // takes over this block.
    if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true,
        "5c52e366cbe9200ebfd854da3aa71052", 4611686018427387904L, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true,
          "5c52e366cbe9200ebfd854da3aa71052", new Class[0], void.class);
    } else {
      delegate = null;
      instance = null;
    }
  }

  /**
   * Synchronized on the class, so two threads calling it at the same time cannot each create a
   * wrapper. Once created, the unpatched path returns the same object.
   */
  public static synchronized AccountService getInstance() {
    if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true,
        "ebda86aaf919aac9c67c041e4a532e94", 4611686018427387904L, new Class[0],
        AccountService.class)) {
      return (AccountService) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true,
          "ebda86aaf919aac9c67c041e4a532e94", new Class[0], AccountService.class);
    }
    if (instance == null) {
      instance = new AccountServiceWrapper();
    }
    return instance;
  }

  /**
   * Not synchronized with getInstance, and it may be called again at any time. Passing null clears
   * the delegate, and every forwarding method then throws NullPointerException.
   */
  public static void setDelegate(AccountService service) {
    if (PatchProxy.isSupport(new Object[] {service}, null, quickRedirect, true,
        "ef4a01ac2730e18f928c048725567adf", 4611686018427387904L,
        new Class[] {AccountService.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {service}, null, quickRedirect, true,
          "ef4a01ac2730e18f928c048725567adf", new Class[] {AccountService.class}, void.class);
      return;
    }
    delegate = service;
  }

  public AccountServiceWrapper() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
        "f1aac45ce540e8646ba8687f86e50ce0", 6917529027641081856L, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
          "f1aac45ce540e8646ba8687f86e50ce0", new Class[0], void.class);
      return;
    }
  }

  @Override
  public void setLoggedIn(boolean loggedIn) {
    // The boolean is boxed as a Byte of 1 or 0 only for the PatchProxy argument array; the
    // delegate still receives the original boolean.
    if (PatchProxy.isSupport(new Object[] {new Byte(loggedIn ? (byte) 1 : (byte) 0)}, this,
        quickRedirect, false, "5260259169d16816da6268f82a699cb1", 4611686018427387904L,
        new Class[] {boolean.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[] {new Byte(loggedIn ? (byte) 1 : (byte) 0)}, this,
          quickRedirect, false, "5260259169d16816da6268f82a699cb1", new Class[] {boolean.class},
          void.class);
      return;
    }
    delegate.setLoggedIn(loggedIn);
  }

  @Override
  public boolean isLoggedIn() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
        "a2c74a16cf8305eab06cbd1d0b52d7e1", 4611686018427387904L, new Class[0],
        boolean.class)) {
      return (boolean) PatchProxy
          .accessDispatch(new Object[0], this, quickRedirect, false,
              "a2c74a16cf8305eab06cbd1d0b52d7e1", new Class[0], boolean.class);
    }
    return delegate.isLoggedIn();
  }

  @Override
  public void logout() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
        "3526abc68be5c5913259ac84d2d22623", 4611686018427387904L, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
          "3526abc68be5c5913259ac84d2d22623", new Class[0], void.class);
      return;
    }
    delegate.logout();
  }

  @Override
  public void init(Context context) {
    if (PatchProxy.isSupport(new Object[] {context}, this, quickRedirect, false,
        "4477ebf02ca3d4bafd4620f2dfd25879", 4611686018427387904L, new Class[] {Context.class},
        void.class)) {
      PatchProxy.accessDispatch(new Object[] {context}, this, quickRedirect, false,
          "4477ebf02ca3d4bafd4620f2dfd25879", new Class[] {Context.class}, void.class);
      return;
    }
    // The context is handed on unchanged; any account setup it drives happens inside the delegate.
    delegate.init(context);
  }

  @Override
  public String getToken() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
        "5776710a236751a2340d358d807e3206", 4611686018427387904L, new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
          "5776710a236751a2340d358d807e3206", new Class[0], String.class);
    }
    return delegate.getToken();
  }

  @Override
  public String getUserId() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
        "894b850cd9c014688aec74209f44d030", 4611686018427387904L, new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
          "894b850cd9c014688aec74209f44d030", new Class[0], String.class);
    }
    return delegate.getUserId();
  }

  @Override
  public void setToken(String token) {
    if (PatchProxy.isSupport(new Object[] {token}, this, quickRedirect, false,
        "7f99f2958e56678509ca3d0e16f25f47", 4611686018427387904L, new Class[] {String.class},
        void.class)) {
      PatchProxy.accessDispatch(new Object[] {token}, this, quickRedirect, false,
          "7f99f2958e56678509ca3d0e16f25f47", new Class[] {String.class}, void.class);
      return;
    }
    // The token is stored by the delegate, and getToken reads it back only through the same
    // delegate, so replacing the delegate in between can lose it.
    delegate.setToken(token);
  }

  @Override
  public String getUserName() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false,
        "7524d043401762500b892634b79f7d5a", 4611686018427387904L, new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false,
          "7524d043401762500b892634b79f7d5a", new Class[0], String.class);
    }
    return delegate.getUserName();
  }

  @Override
  public void setUserId(String userId) {
    if (PatchProxy.isSupport(new Object[] {userId}, this, quickRedirect, false,
        "8c8ae858e68a46002eaa1ef1247b3c1a", 4611686018427387904L, new Class[] {String.class},
        void.class)) {
      PatchProxy.accessDispatch(new Object[] {userId}, this, quickRedirect, false,
          "8c8ae858e68a46002eaa1ef1247b3c1a", new Class[] {String.class}, void.class);
      return;
    }
    // The parameter is named userId here but userid in the interface; only the position matters,
    // so the value reaches the delegate unchanged.
    delegate.setUserId(userId);
  }

}
