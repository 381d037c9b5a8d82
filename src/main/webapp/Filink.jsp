<%@ page contentType="text/plain; charset=utf-8" %><%@ include file="/WEB-INF/Fsweb.setting.jspf" %><%
	// The internet link address Filink.jsp?code=<address code> (FWebCommon.FmakeILinkAddrCode2 of the owner and the link's code),
	// open to all: the link's lines as Filink.info.jsp gives them (FWebDoc.ilinkInfo, nothing for an unknown link), and a link
	// neither removed nor expired counts the access (FWebDoc.plusILinkAccessCount).
	String Faddr = request.getParameter("code");
	final String[] Flink = FWebCommon.FdecodeILinkAddrCode(Faddr == null ? "" : Faddr);
	if (Flink == null) return;
	String FiLinkRoot = FWebFile.getRootPath("ilink", FdataDir, Flink[1]);
	HttpServletRequest Freq = new HttpServletRequestWrapper(request) {
		public String getParameter(String name) { return name.equals("code") ? Flink[0] : super.getParameter(name); }
	};
	FWebILinkInfo Finfo = new FWebILinkInfo();
	FWebDoc.ilinkInfo(Finfo, Freq, response, FfromCharset, FtoCharset, FansiCharset, Flink[1], false, FdataDir, Flink[1],
		FiLinkRoot, FWebFile.getRootPath("album", FdataDir, Flink[1]), out);
	if (Finfo.iLinkInfos != null && !Finfo.iLinkRemoved && !Finfo.iLinkExpired) FWebDoc.plusILinkAccessCount(FiLinkRoot, Flink[0]);
%>
