/*
 * Result envelope for image operations: a code from ImageConstants, a message and an untyped
 * payload. error sets the failure code and message with no data. Both success factories set the
 * success code and data, one with a fixed message and one with the caller's.
 */
package com.tormeria.push.image.pojo;

import com.tormeria.push.common.ImageConstants;

public class ImageBaseRsp {
	private String resultCode;
	/**
	 * Carries the message on success too, not only on errors.
	 */
	private String errorMsg;
	private Object data;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public static ImageBaseRsp error(String msg)

	{
		ImageBaseRsp res = new ImageBaseRsp();
		res.setResultCode(ImageConstants.IMAGE_FAIL);
		res.setErrorMsg(msg);
		return res;
	}

	public static ImageBaseRsp success(Object data)

	{
		ImageBaseRsp res = new ImageBaseRsp();
		res.setResultCode(ImageConstants.IMAGE_SUCCESS);
		res.setErrorMsg("操作成功");
		res.setData(data);
		return res;
	}

	public static ImageBaseRsp success(Object data, String msg)

	{
		ImageBaseRsp res = new ImageBaseRsp();
		res.setResultCode(ImageConstants.IMAGE_SUCCESS);
		res.setErrorMsg(msg);
		res.setData(data);
		return res;
	}

	@Override
	public String toString() {
		return "ImageBaseRsp [resultCode=" + resultCode + ", errorMsg=" + errorMsg + ", data=" + data + "]";
	}

}
