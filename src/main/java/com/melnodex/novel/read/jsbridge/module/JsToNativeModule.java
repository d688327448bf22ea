package com.melnodex.novel.read.jsbridge.module;

/**
 * 网页调用原生的 JsBridge 默认模块（MainApp 中注册）。
 */
public class JsToNativeModule {
}
