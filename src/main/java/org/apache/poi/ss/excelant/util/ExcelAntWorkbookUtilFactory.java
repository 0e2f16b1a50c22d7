/*
 * Creates the factory, and with it the cache map, on the first getInstance call. Each later call
 * returns the ExcelAntWorkbookUtil already cached for that file name, or builds one and stores it,
 * so repeated calls with the same name share a single instance.
 */
package org.apache.poi.ss.excelant.util;

import java.util.HashMap;

/**
 * 获取ExcelAntWorkbookUtil实例的工厂类，按文件名缓存已创建的实例
 * 
 * @see ExcelAntWorkbookUtil
 */
public class ExcelAntWorkbookUtilFactory {

	private static HashMap<String, ExcelAntWorkbookUtil> workbookUtilMap = null;
	private static ExcelAntWorkbookUtilFactory factory = null;

	private ExcelAntWorkbookUtilFactory() {
		workbookUtilMap = new HashMap<String, ExcelAntWorkbookUtil>();
	}

	public static ExcelAntWorkbookUtil getInstance(String fileName) {
		if (factory == null) {
			factory = new ExcelAntWorkbookUtilFactory();
		}

		ExcelAntWorkbookUtil wbu = null;
		if (workbookUtilMap != null
				&& workbookUtilMap.containsKey(fileName)) {
			wbu = workbookUtilMap.get(fileName);
		} else {
			wbu = new ExcelAntWorkbookUtil(fileName);
			workbookUtilMap.put(fileName, wbu);
		}

		return wbu;
	}

}
