/*
 * Holds one process-wide outbound proxy setting and builds the Proxy-Authorization value for
 * requests sent through it. setProxy reads type, domain and port from a map to build an HTTP or
 * SOCKS Proxy. It also stores two auth prefixes built from orderId, orderKey and packageName. A
 * null, empty or incomplete map resets everything to no proxy. getProxyAuthInfo appends Utils.md5
 * of the first prefix plus the request host to the second prefix. shouldUseProxy reports whether a
 * proxy is set and an auth value was produced.
 */
package com.vivo.mediabase.proxy;

import android.text.TextUtils;

import com.vivo.popcorn.base.Utils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

public class ProxyInfoManager
{
  public static final String ORDER_ID = "orderId";
  public static final String ORDER_KEY = "orderKey";
  public static final String DOMAIN = "domain";
  public static final String PORT = "port";
  public static final String TYPE = "type";
  public static final String PACKAGE_NAME = "packageName";
  public static final String PROXY_HTTP_TYPE = "http";
  public static final String PROXY_SOCKS_TYPE = "socks";
  public static final String PROXY_AUTH = "Proxy-Authorization";
  private static ProxyInfoManager sInstance;
  private Proxy mProxy = Proxy.NO_PROXY;
  private String mAuthInfoPrefix;
  private String mAuthInfoPrefixForMd5;
  
  private void clearProxyInfo()
  {
    mAuthInfoPrefixForMd5 = null;
    mAuthInfoPrefix = null;
    mProxy = Proxy.NO_PROXY;
  }
  
  /**
   * A type other than "http" or "socks" (case-insensitive), or a port that fails to parse, gives
   * NO_PROXY. For example, "SOCKS" with port "1080" yields a SOCKS proxy to domain:1080. The
   * InetSocketAddress constructor tries to resolve the host name.
   */
  private Proxy generateProxy(String type, String domain, String port)
  {
    Proxy.Type proxyType = Proxy.Type.DIRECT;
    if ("http".equalsIgnoreCase(type)) {
      proxyType = Proxy.Type.HTTP;
    } else if ("socks".equalsIgnoreCase(type)) {
      proxyType = Proxy.Type.SOCKS;
    }
    if (proxyType != Proxy.Type.DIRECT)
    {
      try
      {
        int portInt = Integer.valueOf(port);
        return new Proxy(proxyType, new InetSocketAddress(domain, portInt));
      }
      catch (Exception ex) {}
    }
    return Proxy.NO_PROXY;
  }
  
  public static ProxyInfoManager getInstance()
  {
    if (sInstance == null)
    {
      synchronized (ProxyInfoManager.class)
      {
        if (sInstance == null) {
          sInstance = new ProxyInfoManager();
        }
      }
    }
    return sInstance;
  }
  
  public Proxy getProxy()
  {
    return mProxy;
  }
  
  /**
   * A malformed url returns null instead of throwing.
   */
  public String getProxyAuthInfo(String url)
  {
    try
    {
      return getProxyAuthInfo(new URL(url));
    }
    catch (Exception ex) {}
    return null;
  }
  
  public void setProxy(Map<String, String> proxyMap)
  {
    if ((proxyMap == null) || (proxyMap.isEmpty()))
    {
      clearProxyInfo();
      return;
    }
    String type = proxyMap.get("type");
    String domain = proxyMap.get("domain");
    String port = proxyMap.get("port");
    String orderId = proxyMap.get("orderId");
    String orderKey = proxyMap.get("orderKey");
    String packageName = proxyMap.get("packageName");
    // orderId, orderKey and packageName are not checked; a missing one becomes the text "null"
    // inside the prefixes.
    if ((TextUtils.isEmpty(type)) || (TextUtils.isEmpty(domain)) || (TextUtils.isEmpty(port)))
    {
      clearProxyInfo();
      return;
    }
    // With orderId 7, orderKey k and packageName p, the prefixes are "7|k|" and "1|7|p|".
    mAuthInfoPrefixForMd5 = (orderId + "|" + orderKey + "|");
    mAuthInfoPrefix = ("1|" + orderId + "|" + packageName + "|");
    // If generateProxy falls back to NO_PROXY, the prefixes stay set, but getProxyAuthInfo still
    // returns null because the proxy type is DIRECT.
    mProxy = generateProxy(type, domain, port);
  }
  
  /**
   * A malformed url returns false instead of throwing.
   */
  public boolean shouldUseProxy(String url)
  {
    try
    {
      return shouldUseProxy(new URL(url));
    }
    catch (Exception ex) {}
    return false;
  }
  
  // Local proxy urls never go through the external proxy.
  public String getProxyAuthInfo(URL url)
  {
    if ((mProxy.type() == Proxy.Type.DIRECT) || (url == null) || (url.toString().startsWith("http://127.0.0.1"))) {
      return null;
    }
    // Only the host enters the hash, so different paths and ports on one host share the same auth
    // value.
    String urlStr = url.getHost();
    
    String authInfo = mAuthInfoPrefixForMd5 + urlStr;
    // For host h and the prefixes above, the result is "1|7|p|" followed by Utils.md5 of "7|k|h".
    authInfo = mAuthInfoPrefix + Utils.md5(authInfo);
    return authInfo;
  }
  
  public boolean shouldUseProxy(URL url)
  {
    String authInfo = getProxyAuthInfo(url);
    return (mProxy.type() != Proxy.Type.DIRECT) && (!TextUtils.isEmpty(authInfo));
  }
}
