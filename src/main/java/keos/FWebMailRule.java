/*
 * Files incoming mail into folders by rule. loadRuleData fills parallel arrays indexed by rule
 * number (name, header tag, target folder and a lowercased word list) from a rule scan path.
 * getIndexCheckRuleEMLFile tests one mail's headers against the rules in array order and returns
 * the first match, and checkMailRuleEx turns that match into a folder and moves the mail and its
 * ".files" companion there. checkMailRule runs the load and then the check; calling
 * checkMailRuleEx alone needs loadRuleData to have run first, since it reads the arrays.
 */
package keos;

/**
 * <b>Java Class for Mail Rule</b>
 */
public class FWebMailRule {
	public int Length = 0 ;
	public String[] Names = null ;
	public String[] Tags = null ;
	public String[] Folders = null ;
	public String[][] Words = null ;

	public FWebMailRule() { }

	public void init() {
		Length = 0 ;
		Names = null ;
		Tags = null ;
		Folders = null ;
		Words = null ;
	}

	public int loadRuleData(String mailRuleScanPath) {
		Names = FWebFile.listMailRuleName(mailRuleScanPath) ;
		// Length follows the number of rule names, and the other three arrays are sized to match
		// it.
		Length = Names.length ;
		Tags = new String[Length] ;
		Folders = new String[Length] ;
		Words = new String[Length][] ;
		for (int i=0; i<Length; i++) {
			Tags[i] = FWebFile.readMailRuleTag(mailRuleScanPath, Names[i]) ;
			Folders[i] = FWebFile.readMailRuleFolder(mailRuleScanPath, Names[i]) ;
			Words[i] = FWebFile.listMailRule(mailRuleScanPath, Names[i]) ;
			if ( Words[i] != null)
				for (int j=0; j<Words[i].length; j++) {
					// Words are lowercased so that matching against the lowercased header text
					// ignores case.
					Words[i][j] = Words[i][j].toLowerCase() ;
				}
		}
		return Length ;
	}

	public int getIndexCheckRuleEMLFile(String emlFilePath) {
		String eml = "" ;
		String[] toker = null ;
		
		eml = new FWebPop3().readEMLInfoFile(emlFilePath) ;
		if ( eml == null ) { return -1 ; }
		
		eml = eml.replace("\r", "") ;
		toker = eml.split("\n") ;
		// Needs more than ten lines; the first five hold subject, from, to, cc and reply-to, each
		// decoded as utf-8 and lowercased.
		if ( toker.length > 10 ) {
			String sub = FWebBase64.decodeString(toker[0], "utf-8").toLowerCase() ;
			String fro = FWebBase64.decodeString(toker[1], "utf-8").toLowerCase() ;
			String til = FWebBase64.decodeString(toker[2], "utf-8").toLowerCase() ;
			String cc = FWebBase64.decodeString(toker[3], "utf-8").toLowerCase() ;
			String rey = FWebBase64.decodeString(toker[4], "utf-8").toLowerCase() ;
			String usx = "" ;
			// Rules are tried in index order and the first hit wins; a rule with null words or an
			// empty tag is skipped. Example: rule 0 has tag "From:" and word "shop", rule 1 has
			// tag and word "*"; mail from "shop@x" returns 0, and any other mail returns 1.
			for (int i=0; i<Length; i++) {
				if ( Words[i] != null && Tags[i] != null && Tags[i].length() != 0 ) {
					// a single "*" word with tag "*" matches every mail
					if ( Words[i].length == 1 && Tags[i].equals("*") && Words[i][0].equals("*") ) {
						return i ;
					} else
					if ( Tags[i].equals("Subject:") ) {
						for (int j=0; j<Words[i].length; j++) {
							// This is a substring test, so the word "news" also matches the
							// subject "newsletter".
							if ( sub.indexOf(Words[i][j]) >= 0 ) { return i ; }
						}
					} else
					if ( Tags[i].equals("From:") ) {
						for (int j=0; j<Words[i].length; j++) {
							if ( fro.indexOf(Words[i][j]) >= 0 ) { return i ; }
						}
					} else
					if ( Tags[i].equals("To:") ) {
						for (int j=0; j<Words[i].length; j++) {
							if ( til.indexOf(Words[i][j]) >= 0 ) { return i ; }
						}
					} else
					if ( Tags[i].equals("Cc:") ) {
						for (int j=0; j<Words[i].length; j++) {
							if ( cc.indexOf(Words[i][j]) >= 0 ) { return i ; }
						}
					} else
					if ( Tags[i].equals("Reply-To:") ) {
						for (int j=0; j<Words[i].length; j++) {
							if ( rey.indexOf(Words[i][j]) >= 0 ) { return i ; }
						}
					} else {
						// Any other tag is read straight from the mail file's header by that name;
						// if that header is absent (null), the rule cannot match.
						usx = FWebFile.readTextFileFromEmailHeader(emlFilePath, Tags[i]) ;
						if ( usx != null ) {
							usx = FWebBase64.decodeHeaderString(usx).toLowerCase() ;
							for (int j=0; j<Words[i].length; j++) {
								if ( usx.indexOf(Words[i][j]) >= 0 ) { return i ; }
							}
						}
					}
				}
			}
		}
		return -1 ;
	}

	/**
	 * An out-of-range index, or arrays that were never loaded, yields null instead of an
	 * exception.
	 */
	public String getIndexName(int index) {
		try {
			return Names[index] ;
		} catch (Exception e) {
		}
		return null ;
	}
	public String getIndexFolder(int index) {
		try {
			return Folders[index] ;
		} catch (Exception e) {
		}
		return null ;
	}

	public String checkMailRule(String mailRuleScanPath, String deliveryFolder, String emailFileNamePath) {
		String bo = null ;
		// Returns null when no rules were loaded.
		if ( loadRuleData(mailRuleScanPath) > 0 ) {
			bo = checkMailRuleEx(mailRuleScanPath, deliveryFolder, emailFileNamePath) ;
		}
		return bo ;
	}
	public String checkMailRuleEx(String mailRuleScanPath, String deliveryFolder, String emailFileNamePath) {
		String bo = null ;
		int idx = getIndexCheckRuleEMLFile(emailFileNamePath) ;
		if ( idx >= 0 ) {
			String folder = getIndexFolder(idx) ;
			// With no folder set, the target is deliveryFolder plus the rule name, e.g.
			// "Inbox\Shop"; it is then placed under mailRuleScanPath, e.g. "C:\r\Inbox\Shop".
			if (folder == null || folder.length() == 0 ) {
				folder = deliveryFolder+"\\"+getIndexName(idx) ;
			}
			if ( folder != null && folder.length() > 0 ) {
				folder = mailRuleScanPath+"\\"+folder ;
				folder = FWebFile.checkFilePath(folder) ;
				boolean b = true ;
				// Creates the folder when it is absent; if that fails, the mail stays where it is
				// and null is returned.
				if ( !FWebFile.existsFile(folder) ) {
					b = FWebFile.mkDirsPath(folder) ;
				}
				if ( b ) {
					// The ".files" companion is moved only after the mail itself moved; its result
					// is not checked, and the folder is returned either way.
					if ( FWebFile.moveFile(emailFileNamePath, folder, true) ) {
						FWebFile.moveFile(emailFileNamePath+".files", folder, true) ;
						bo = folder ;
					}
				}
			}
		}
		return bo ;
	}
	
	
	/**
	 * license text
	 * @return  string
	 */
	public String getLicense() {
		String sOut = "" ;
		sOut = sOut + "****************************************************************************************\r\n" ;
		sOut = sOut + "License of the FStyleWeb Java Library\r\n" ;
		sOut = sOut + "****************************************************************************************\r\n" ;
		sOut = sOut + "Source Name : FWebMailRule.java\r\n" ;
		sOut = sOut + "Version : 1.0 (2009.10.10)\r\n" ;
		sOut = sOut + " \r\n" ;
		sOut = sOut + "Copyright (C) 2009 Acme, Inc. All Rights Reserved.\r\n" ;
		sOut = sOut + "This code is designed by Acme\r\n" ;
		sOut = sOut + "License information is http://vendor.example/fstyleweb/license.htm\r\n" ;
		sOut = sOut + " \r\n" ;
		sOut = sOut + "본 코드는 Acme 에서 제작되었으며 모든 저작권은 Acme 에 있습니다.\r\n" ;
		sOut = sOut + "본 코드에 대한 사용 문의는 http://vendor.example/fstyleweb/license.htm 문서를 참조바랍니다.\r\n" ;
		sOut = sOut + "***************************************************************************************\r\n" ;
		return sOut ;
	}
	/**
	 * license text as HTML
	 * @return  string
	 */
	public String getLicenseHTML() {
		String bo = getLicense() ;
		bo = bo.replace("\r", "") ;
		bo = bo.replace("\n", "<br>") ;
		return bo ;
	}
	
}
