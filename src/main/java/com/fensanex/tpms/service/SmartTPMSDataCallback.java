package com.fensanex.tpms.service;

import com.fensanex.tpms.models.BleBeaconReceiveInfo;
import com.fensanex.tpms.models.DataCurrentInfo;

/**
 * Receives model objects, whereas ISmartTPMSDataCallback carries strings. Subclasses must
 * implement all three methods.
 */
public abstract class SmartTPMSDataCallback
{
	/** 当服务连接状态改变时回调该函数.
	 * @param success 是否连接成功
	 * @param tool SmartTPMSDataTool 对象
	 */
	public abstract void onServiceConnectionStateChange(boolean success,
			SmartTPMSDataTool tool);

	/** 当扫描到 TPMS设备时回调该函数.
	 * @param current 当前扫描到的 TPMS 设备信息
	 */
	public abstract void onLeScanDevice(BleBeaconReceiveInfo current);

	/** 当收到 TPMS设备信息时回调该函数.
	 * @param current 当前设备信息
	 */
	public abstract void onReceiveDeviceInfo(DataCurrentInfo current);


}
