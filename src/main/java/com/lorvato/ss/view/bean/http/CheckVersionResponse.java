/*
 * Version-check reply: latest version number, download address, release notes and a
 * mandatory-upgrade flag, all read through getters.
 */
package com.lorvato.ss.view.bean.http;

import com.lorvato.ss.net.response.Response;

/**
 * 版本检查返回结果
 */
public class CheckVersionResponse extends Response {

	private String versionNo;
	private String appUrl;
	private String descriptions;
	private int isMandatory; // 1：强制升级

	public String getVersionNo() {
		return versionNo;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getDescriptions() {
		return descriptions;
	}

	public int getIsMandatory() {
		return isMandatory;
	}
}
