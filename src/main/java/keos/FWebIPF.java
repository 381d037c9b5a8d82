/*
 * Keeps four newline-separated lists of IP rules. By how chkIP uses them, matches in PCA and MOA
 * admit a client and matches in PCD and MOD refuse one, for non-mobile and mobile clients
 * respectively. readIPFconf and saveIPFconf move the four lists to and from files beside a base
 * path, and setIPFiltersSet fills them from a request before saving. chkIP turns the client
 * address into a number and compares it with each rule's numeric range from iprange.
 */
package keos;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

public class FWebIPF
{
	public String PCA = "";
	public String PCD = "";
	public String MOA = "";
	public String MOD = "";


	/**
	 * "C:\root" gives "C:\root\ipfilters"; each list adds its own suffix, as in
	 * "C:\root\ipfilters.pca".
	 */
	public String getIPFconfPath(String basepath)
	{
		return basepath+"\\"+"ipfilters";
	}
	/**
	 * A file that cannot be read yields null, which becomes "", meaning no rules for that list.
	 * Always returns true.
	 */
	public boolean readIPFconf(String basepath)
	{
		String IPFconfPath = getIPFconfPath(basepath);
		PCA = FWebFile.readTextFile(IPFconfPath+".pca");
		if(PCA==null) PCA="";
		PCA = PCA.trim();
		PCD = FWebFile.readTextFile(IPFconfPath+".pcd");
		if(PCD==null) PCD="";
		PCD = PCD.trim();
		MOA = FWebFile.readTextFile(IPFconfPath+".moa");
		if(MOA==null) MOA="";
		MOA = MOA.trim();
		MOD = FWebFile.readTextFile(IPFconfPath+".mod");
		if(MOD==null) MOD="";
		MOD = MOD.trim();

		return true;
	}

	/**
	 * Returns true whatever the writes do.
	 */
	public boolean saveIPFconf(String basepath)
	{
		String IPFconfPath = getIPFconfPath(basepath);
		FWebFile.writeTextFile(IPFconfPath+".pca",PCA,false);
		FWebFile.writeTextFile(IPFconfPath+".pcd",PCD,false);
		FWebFile.writeTextFile(IPFconfPath+".moa",MOA,false);
		FWebFile.writeTextFile(IPFconfPath+".mod",MOD,false);
		return true;
	}

	/**
	 * Splits on dots and weights the octets by 16777216, 65536, 256 and 1. A missing or blank
	 * octet takes defvalue, so "10.1" with defvalue 255 gives 10*16777216 + 1*65536 + 255*256 +
	 * 255 = 167903231. An unparsable octet also takes defvalue, except the first, which then adds
	 * nothing. Octet values are not range-checked.
	 */
	public long ip2long(String strip,long defvalue)
	{
		long llip=0,llval;

		String[]	ips = strip.split("\\.");
		if(ips.length>0)
		{
			ips[0] = ips[0].trim();
			if(ips[0].length()>0)
			{
				try{
					llval=0;
					llval = Long.parseLong(ips[0]);
					llval *= 16777216;
					llip += llval;
				}catch(Exception e){}
			}
			else
			{
				llip += defvalue*16777216;
			}

		}
		else
		{
			llip += defvalue*16777216;
		}

		if(ips.length>1)
		{
			ips[1] = ips[1].trim();
			if(ips[1].length()>0)
			{
				try{
					llval=0;
					llval = Long.parseLong(ips[1]);
					llval *= 65536;
					llip += llval;
				}catch(Exception e){llip += defvalue*65536;}
			}
			else
			{
				llip += defvalue*65536;
			}
		}
		else
		{
			llip += defvalue*65536;
		}

		if(ips.length>2)
		{
			ips[2] = ips[2].trim();
			if(ips[2].length()>0)
			{
				try{
					llval=0;
					llval = Long.parseLong(ips[2]);
					llval *= 256;
					llip += llval;
				}catch(Exception e){llip += defvalue*256;}

			}
			else
			{
				llip += defvalue*256;
			}

		}
		else
		{
			llip += defvalue*256;
		}

		if(ips.length>3)
		{
			ips[3] = ips[3].trim();
			if(ips[3].length()>0)
			{
				try{
					llval=0;
					llval = Long.parseLong(ips[3]);
					llip += llval;
				}catch(Exception e){llip += defvalue;}

			}
			else
			{
				llip += defvalue;
			}

		}
		else
		{
			llip += defvalue;
		}

		return llip;
	}
	public long ip2long(String strip)
	{
		return ip2long(strip,0);
	}

	public long[] iprange(String rangestr)
	{
		long[] iprangeOfset = null;

		rangestr = rangestr.trim();
		rangestr = rangestr.replace(" ","");
		if(rangestr.equals("")) return null;

		String[]	ips = rangestr.split("-");

		if(ips.length>0)
		{
			if(ips.length>1)
			{
				iprangeOfset = new long[3];
				iprangeOfset[0] = ip2long(ips[0],0);
				iprangeOfset[1] = ip2long(ips[1],255);
				iprangeOfset[2] = iprangeOfset[1] - iprangeOfset[0];
			}
			else
			{
				iprangeOfset = new long[3];
				iprangeOfset[0] = ip2long(ips[0],0);
				iprangeOfset[1] = ip2long(ips[0],255);
				iprangeOfset[2] = iprangeOfset[1] - iprangeOfset[0];
			}
		}
		return iprangeOfset;
	}

	public boolean chkIP(String clientIP,boolean isMobile)
	{
		if(isMobile)
		{
			if(MOA.equals("") && MOD.equals("")) return true;
		}
		else
		{
			if(PCA.equals("") && PCD.equals("")) return true;
		}

		long llip = ip2long(clientIP);

		if(isMobile)
		{
			long[] MOA_iprange=null,MOD_iprange=null;
			String[] MOA_iprangeRules,MOD_iprangeRules;

			// 0 - 최소범위
			// 1 - 최대범위
			// 2 - min여유치(값이 적을수록 타이트한 범위)

			MOA_iprangeRules = MOA.trim().split("\n");
			if(MOA_iprangeRules!=null)
			{
				for(int ii=0;ii<MOA_iprangeRules.length;ii++)
				{
					MOA_iprange = iprange(MOA_iprangeRules[ii]);
					if(MOA_iprange!=null)
					{
						if(MOA_iprange[0]<=llip && llip <= MOA_iprange[1])
						{
							break;
						}
						else
						{
							// Clearing the value on a miss means it is non-null after the loop
							// only when a rule matched.
							MOA_iprange = null;
						}
					}
				}
			}

			MOD_iprangeRules = MOD.trim().split("\n");
			if(MOD_iprangeRules!=null)
			{
				for(int ii=0;ii<MOD_iprangeRules.length;ii++)
				{
					MOD_iprange = iprange(MOD_iprangeRules[ii]);
					if(MOD_iprange!=null)
					{
						if(MOD_iprange[0]<=llip && llip <= MOD_iprange[1])
						{
							break;
						}
						else
						{
							MOD_iprange = null;
						}
					}
				}
			}

			if( MOA_iprange==null && MOD_iprange!=null){
				return false;
			}else if( MOA_iprange!=null && MOD_iprange==null){
				return true;
			}else if( MOA_iprange!=null && MOD_iprange!=null){
				// Index 2 is the width, so the smaller value is the more specific rule.
				if(MOA_iprange[2]<MOD_iprange[2])
				{
						return true;
				}else{
						return false;
				}
			}else{
				// No rule matched: a non-empty admit list refuses the client; otherwise the refuse
				// list is the non-empty one and the client is admitted.
				if( !MOA.equals("") ){
					return false;
				}else if( !MOD.equals("") ){
					return true;
				}else{
						return false;
				}
			}

		}
		else
		{
			// Same matching as the mobile branch, applied to PCA and PCD.
			long[] PCA_iprange=null,PCD_iprange=null;
			String[] PCA_iprangeRules,PCD_iprangeRules;

			// 0 - 최소범위
			// 1 - 최대범위
			// 2 - min여유치(값이 적을수록 타이트한 범위)

			PCA_iprangeRules = PCA.trim().split("\n");
			if(PCA_iprangeRules!=null)
			{
				for(int ii=0;ii<PCA_iprangeRules.length;ii++)
				{
					PCA_iprange = iprange(PCA_iprangeRules[ii]);
					if(PCA_iprange!=null)
					{
						if(PCA_iprange[0]<=llip && llip <= PCA_iprange[1])
						{
							break;
						}
						else
						{
							PCA_iprange = null;
						}
					}
				}
			}

			PCD_iprangeRules = PCD.trim().split("\n");
			if(PCD_iprangeRules!=null)
			{
				for(int ii=0;ii<PCD_iprangeRules.length;ii++)
				{
					PCD_iprange = iprange(PCD_iprangeRules[ii]);
					if(PCD_iprange!=null)
					{
						if(PCD_iprange[0]<=llip && llip <= PCD_iprange[1])
						{
							break;
						}
						else
						{
							PCD_iprange = null;
						}
					}
				}
			}

			if( PCA_iprange==null && PCD_iprange!=null){
				return false;
			}else if( PCA_iprange!=null && PCD_iprange==null){
				return true;
			}else if( PCA_iprange!=null && PCD_iprange!=null){
				if(PCA_iprange[2]<PCD_iprange[2])
				{
						return true;
				}else{
						return false;
				}
			}else{
				if( !PCA.equals("") ){
					return false;
				}else if( !PCD.equals("") ){
					return true;
				}else{
						return false;
				}
			}

		}
	}

	/**
	 * Checks the client against MOA and MOD.
	 */
	public boolean chkIP_MOBILE(String clientIP)
	{
		return chkIP(clientIP,true);
	}

	/**
	 * Checks the client against PCA and PCD.
	 */
	public boolean chkIP_PC(String clientIP)
	{
		return chkIP(clientIP,false);
	}

	/**
	 * Replaces all four lists with the trimmed request values read through FWebDoc.getReq64,
	 * writes them under rootFolder, then logs the change to logFilePath.
	 */
	public void setIPFiltersSet(HttpServletRequest request,HttpSession session,JspWriter response,String rootFolder,String logFilePath)
	{
		PCA = FWebDoc.getReq64(request,"pca").trim();
		PCD = FWebDoc.getReq64(request,"pcd").trim();
		MOA = FWebDoc.getReq64(request,"moa").trim();
		MOD = FWebDoc.getReq64(request,"mod").trim();

		saveIPFconf(rootFolder);

		FWebLog.write(request,logFilePath,"","Save IP Filters");
	}


	public String getLicense()
	{
		String licenseStr = "";
			licenseStr += "****************************************************************************************\r\n";
			licenseStr += "License of the FStyleWeb Java Library\r\n";	//라이브러리 종류 명시
			licenseStr += "****************************************************************************************\r\n";
			licenseStr += "Source Name : FWebIPF.java\r\n";		//소스 이름명시
			licenseStr += "Version : 1.0 (2011.05.31)\r\n";	//버전
			licenseStr += " \r\n";
			licenseStr += "Copyright (C) 2009-2011 Acme Soft, Inc. All Rights Reserved.\r\n";	//저작권
			licenseStr += "This code is designed by Acme Soft\r\n";	//설계자
			licenseStr += "License information is http://vendor.example/fstyleweb/license.htm\r\n";	//라이선스 정보
			licenseStr += " \r\n";
			licenseStr += "본 코드는 Acme Soft 에서 제작되었으며 모든 저작권은 Acme Soft 에 있습니다.\r\n";
			licenseStr += "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n";
			licenseStr += "***************************************************************************************\r\n";
		return licenseStr;
	}

	public String getLicenseHTML()
	{
		return getLicense().replace("\r","").replace("\n","<br>");
	}




};
