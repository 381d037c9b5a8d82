package keos;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Iterator;

public class FWebReadPIDLIC
{
	public FWebReadPIDLIC(){}
	
	public String getNetworkHWAddress(int index)
	{
		// 하드웨어 이름을 자바의 NetworkInterface를 이용하여 읽음
		// ( 단, 해당 인덱스로 반환하므로 네트워크 설정 변경시 다르게 반환될 확률이 있음)
		String rst = null;
		int i = 0;
		try 
		{
			for (Iterator<?> it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator(); it.hasNext(); )
			{
				NetworkInterface n = (NetworkInterface)it.next();
				byte[] d = n.getHardwareAddress();
				if ( d != null )
				{
					if ( i == index )
					{
						StringBuilder a = new StringBuilder();
						for (int j=0; j<d.length; j++) { a.append(String.format("%02X%s", d[j], (j < d.length - 1) ? ":" : "")); }
						rst = a.toString();
						break;
					}//if ( i == index ) 
					i++;
				}//if ( d != null )
			}//for ...
		} catch (SocketException e) {}
        return rst;
	}//String getNetworkHWAddress(int index)
	
	public String readLicense( String path, String pid )
	{
		String rst = "false:02"; 
		
		// 라이센스 파일 읽기
		FWebReadPIDLICData licData = new FWebReadPIDLICData();
		if ( licData.readFromFile(path,pid) )
		{ 
			// 하드웨어 이름 검사
			for ( int i=0; i>=0; i++ )
			{
				String macID = getNetworkHWAddress(i);
				if ( macID == null ) break;
				macID = macID.toUpperCase(); 
				if ( pid.equals(licData.getPID())  )
				if ( macID.equals(licData.getMacAddress().toUpperCase()) ) { return "true||"+licData.getUsers()+"|"+licData.getVersion()+"|"+licData.getLevel(); } 
			}//for ...
		} //if ( licData.readFromFile(path,pid) )
		return rst;
	}//String readLicense( String path, String pid )
	
	public String getLicense()
	{
		String s = "";
		s += "****************************************************************************************\r\n";
		s += "License of the FStyleWeb Java Library\r\n";
		s += "****************************************************************************************\r\n";
		s += "Source Name : FWebReadPIDLIC.java\r\n";
		s += "Version : 2.0 (2013.01.04)\r\n";		
		s += " \r\n";
		s += "Copyright (C) 2009-2013 Sample Soft, Inc. All Rights Reserved.\r\n";
		s += "This code is designed by Sample Soft\r\n";
		s += "License information is http://vendor.example/fstyleweb/license.htm\r\n";
		s += " \r\n";
		s += "***************************************************************************************\r\n";
		return s;
	}//String getLicense()

	public String getLicenseHTML()
	{
		return getLicense().replace("\r", "" ).replace("\n", "<br>");
	}//String getLicenseHTML()

	
}//class FWebReadPIDLIC
