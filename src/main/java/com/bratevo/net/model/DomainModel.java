/*
 * Probes candidate API hosts by DNS lookup and, once one resolves, saves it under
 * KEY_AVAILABLE_HOST and points UriProvider at it. Each analyseDomain call registers its
 * subscription in a shared CompositeDisposable and a pending list. A success disposes the
 * composite, which cancels the probes still registered. When the pending list empties, the lb host
 * is probed, and if lb fails, ip is used. The remaining helpers pull the host, port and scheme out
 * of URL strings.
 */
package com.bratevo.net.model;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bratevo.net.UriProvider;
import com.bratevo.net.base.BaseModel;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.net.utils.Env;
import com.bratevo.net.utils.SharedPreferenceUtils;
import com.bratevo.utils.AccountUtils;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public class DomainModel extends BaseModel implements IDomainModel {
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";
    public static final int PORT_DEFAULT = 80;
    public static final String HTTPS = "https://";
    public static final String HTTP = "http://";
    public static final String KEY_AVAILABLE_HOST = "AvailableHost";
    private static final String TAG = "DomainModel";
    // Load balancing 负载均衡（主线路）
    private String lb = Env.isDebug() ? "" : "";
    private String ip = Env.isDebug() ? "" : "";

    /**
     * Subscriptions of probes that have not finished yet; when its size reaches zero, an lb probe
     * is started.
     */
    private volatile List<Disposable> disposableList = new ArrayList<>();

    /**
     * Shared by every probe, so one dispose call cancels all of them. RxJava disposes anything
     * added to it after that at once.
     */
    private volatile CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Candidate hosts, seeded in the constructor and extended by appendDomainList; duplicates are
     * kept.
     */
    private List<String> domainList = new ArrayList<>();

    private DomainModel() {
        if (Env.isDebug()) {
            domainList.add("");
            domainList.add("");
            domainList.add("");
        } else {
            domainList.add("");
            domainList.add("");
            domainList.add("");
        }
    }

    /**
     * Appends a trailing slash if there is none, e.g. "api.x.com" becomes "api.x.com/". Null or
     * empty input is returned unchanged.
     */
    public String getBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        return baseUrl;
    }

    public void appendDomainList(List<String> list) {
        domainList.addAll(list);
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers alter the candidates.
     */
    public List<String> getDomainList() {
        return domainList;
    }

    /**
     * Holder idiom: the instance is created on first getInstance call, and JVM class
     * initialisation makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final DomainModel INSTANCE = new DomainModel();
    }

    public static DomainModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @param domain 域名
     * @return 域名是否可用
     */
    @Override
    public Single<Boolean> analyseDomain(String domain) {
        // Captures this subscription's own disposable so doOnSuccess can remove exactly that entry
        // from disposableList.
        AtomicReference<Disposable> atomicReference = new AtomicReference<>();
        return Single.<Boolean>create(emitter -> {
            AbsNimLog.e(TAG, "analyseDomain: " + domain);
            // The blocking DNS lookup runs on the io scheduler set by subscribeOn below.
            emitter.onSuccess(isAvailableHost(domain));
        })
                .doOnSubscribe(d -> {
                    atomicReference.set(d);
                    compositeDisposable.add(d);
                    disposableList.add(d);
                })
                .doOnSuccess(result -> {
                    AbsNimLog.e(TAG, String.format("analyseDomain: %s result: %s", domain, result));
                    //解析
                    if (result) {
                        SharedPreferenceUtils.put(KEY_AVAILABLE_HOST, domain);
                        UriProvider.initUri(getBaseUrl(domain), getBaseUrl(domain), getBaseUrl(domain));
                        AbsNimLog.e(TAG, "analyseDomain: 往后请求都用此可用域名进行请求: " + domain);
                        compositeDisposable.dispose();
                    }

                    // Only a failed lb probe switches to ip, which is passed without the trailing
                    // slash that getBaseUrl would add.
                    if (Objects.equals(lb, domain) && !result) {
                        AbsNimLog.e(TAG, "analyseDomain: use ip");
                        SharedPreferenceUtils.put(KEY_AVAILABLE_HOST, ip);
                        UriProvider.initUri(ip, ip, ip);
                        compositeDisposable.dispose();
                    }

                    disposableList.remove(atomicReference.get());
                    Log.e(TAG, "analyseDomain: size of disposableList: " + disposableList.size());
                    // 所有域名都不可以，尝试 LB
                    if (disposableList.size() == 0) {
                        AbsNimLog.e(TAG, "analyseDomain: 所有域名都不行，尝试 LB ");
                        // Started with no observer. It goes through the same doOnSubscribe path,
                        // so it is registered like any other probe.
                        analyseDomain(lb).subscribe();
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Strips the scheme, path and port, then resolves the name. Returns true only if an address
     * string came back; an UnknownHostException gives false.
     */
    public boolean isAvailableHost(String domain) {
        String ipAddress = "";
        String hostString = getHostString(domain, false);
        InetAddress address = null;
        try {
            address = InetAddress.getByName(hostString);
            ipAddress = address.getHostAddress();
            AbsNimLog.e(TAG, String.format("analyseDomain: %s ipAddress: %s", domain, ipAddress));
        } catch (UnknownHostException e) {
            AbsNimLog.e(TAG, String.format("analyseDomain: %s exception: %s", domain, e.getMessage()));
        }

        return !TextUtils.isEmpty(ipAddress);
    }

    @NonNull
    public String getHostString(String host, boolean keepPort) {
        if (host.startsWith(HTTP)) {
            host = host.substring("http://".length());
        }
        if (host.startsWith(HTTPS)) {
            host = host.substring("https://".length());
        }

        // Drops everything from the first slash on, keeping only the host and any port.
        int slash = host.indexOf('/');
        host = (slash >= 0 ? host.substring(0, slash) : host).trim();

        if (!keepPort && host.contains(":")) {
            host = host.split(":")[0];
        }
        return host;
    }


    public int getPort(String httpProxy) {
        if (TextUtils.isEmpty(httpProxy)) {
            return PORT_DEFAULT;
        }
        if (httpProxy.contains(":")) {
            String[] split = httpProxy.split(":");
            if (split.length <= 1) {
                return PORT_DEFAULT;
            }
            int port = AccountUtils.toInt(split[split.length - 1].split("/")[0].trim());
            return port > 0 ? port : PORT_DEFAULT;
        }
        return PORT_DEFAULT;
    }

    public String getScheme(String httpProxy) {
        String scheme = SCHEME_HTTP;
        if (TextUtils.isEmpty(httpProxy)) {
            return scheme;
        }
        if (httpProxy.startsWith(HTTPS)) {
            scheme = SCHEME_HTTPS;
        } else if (httpProxy.startsWith(HTTP)) {
            scheme = SCHEME_HTTP;
        }
        return scheme;
    }
}
