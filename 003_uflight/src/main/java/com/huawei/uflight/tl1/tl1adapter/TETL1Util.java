package com.huawei.uflight.tl1.tl1adapter;

import java.util.ArrayList;
import java.util.List;

public final class TETL1Util {
	
	private TETL1Util() {
		
	}
	
	public static boolean token(final String strtl1, final String sep, List<String> result) {
		if ((null == strtl1) || (null == sep)) {
			return false;
		}

		result.clear();
		TEPair tmpair = new TEPair();
		List<Integer> innerStringVec = new ArrayList<Integer>();
		List<Integer> quoteStringVec = new ArrayList<Integer>();

		tmpair.first = QUOTE_STR;
		tmpair.second = QUOTE_STR;
		TETL1Util.splitStringNotInQuote(strtl1, tmpair, sep, innerStringVec);

		tmpair.first = COMMENT_START_STR;
		tmpair.second = COMMENT_END_STR;
		TETL1Util.splitStringNotInQuote(strtl1, tmpair, sep, quoteStringVec);

		int len = sep.length();
		int ptoken = 0;
		int pstart = 0;
		int pend = 0;

		pend = strtl1.indexOf(sep, pstart);
		// find every separator
		while (-1 != pend) {
			String tmp = strtl1.substring(pstart, pend);
			// find the separator not in double quotes or comments
			if (TETL1Util.findStr(quoteStringVec, innerStringVec, pend)) {
				result.add(tmp);
				pstart = pend + len;
				pend = strtl1.indexOf(sep, pstart);
				ptoken = pstart;
			} else {
				pend = strtl1.indexOf(sep, pend + len);
			}
		}
		result.add(strtl1.substring(ptoken));

		return true;
	}
	
	private static boolean findStr(List<Integer> quoteStringVec, List<Integer> innerStringVec, int pos) {
		return (quoteStringVec.contains(pos) && innerStringVec.contains(pos));
	}
	/**
	 * delete \"in the front of string and in the end.
	 */
	public static String excludeTransfer(String str) {

		String strTrans = "\\\"";
		if (str.startsWith(strTrans) && str.endsWith(strTrans)) {
			str = str.substring(strTrans.length(), str.length() - strTrans.length());
		}

		String strSrc = "\\\"";
		String strDes = "\"";
		str = str.replace(strSrc, strDes);
		return str;
	}
	
	private static void splitStringNotInQuote(String pStr, TEPair quotePair,
			String pSplitStr, List<Integer> result) {
		List<TEPosPair> vecQuotes = new ArrayList<TEPosPair>();

		int pFirstQuote = 0;
		int pNextQuote = 0;
		while (true) {
			pFirstQuote = pStr.indexOf(quotePair.first, pFirstQuote);
			if (-1 == pFirstQuote) {
				break;
			}
			pNextQuote = pStr
					.indexOf(quotePair.second, pFirstQuote + quotePair.first.length());

			if (-1 == pNextQuote) {
				break;
			}

			TEPosPair pospair = new TEPosPair();
			pospair.first = pFirstQuote;
			pospair.second = pNextQuote;

			vecQuotes.add(pospair);

			pFirstQuote = pNextQuote + quotePair.second.length();
		}
		pFirstQuote = 0;

		List<Integer> allSplitStrVec = TETL1Util.getAllSplitIndex(pStr, pSplitStr);

		for (int i = 0; i < allSplitStrVec.size(); i++) {
			int pos = allSplitStrVec.get(i).intValue();
			boolean bEqualInQuote = false;
			for (int j = 0; j < vecQuotes.size(); j++) {
				TEPosPair pospair = vecQuotes.get(j);
				if ((pos > pospair.first) && (pos < pospair.second)) {
					bEqualInQuote = true;
					break;
				}
			}
			if (!bEqualInQuote) {
				result.add(pos);
			}

		}

	}
	
	public static void findSplitIndexLst(String pStr, String pSplitStr, List<Integer> result) {
		result.clear();
		List<TEPosPair> vecQuotes = TETL1Util.getALLSpacialPair(pStr);

		List<Integer> allSplitStrVec = TETL1Util.getAllSplitIndex(pStr, pSplitStr);

		for (int i = 0; i < allSplitStrVec.size(); i++) {
			int pos = allSplitStrVec.get(i).intValue();
			boolean bEqualInQuote = false;
			for (int j = 0; j < vecQuotes.size(); j++) {
				TEPosPair pospair = vecQuotes.get(j);
				if ((pos > pospair.first) && (pos < pospair.second)) {
					bEqualInQuote = true;
					break;
				}
			}
			if (!bEqualInQuote) {
				result.add(pos);
			}

		}

	}

	private static List<TEPosPair> getALLSpacialPair(String pStr) {
		List<TEPosPair> vecQuotes = new ArrayList<TEPosPair>();

		int quoteIndex = 0;
		int commentIndex = 0;
		int endIndex = 0;

		while (true) {
			quoteIndex = pStr.indexOf(QUOTE_STR, quoteIndex);
			commentIndex = pStr.indexOf(COMMENT_START_STR, commentIndex);
			if ((-1 == quoteIndex) && (-1 == commentIndex)) {
				break;
			}

			TEPosPair pospair;
			if (quoteIndex > commentIndex) {
				endIndex = pStr.indexOf(QUOTE_STR, quoteIndex + QUOTE_STR.length());
				if (-1 == endIndex) {
					break;
				}
				pospair = new TEPosPair();
				pospair.first = quoteIndex;
				pospair.second = endIndex + QUOTE_STR.length();
				vecQuotes.add(pospair);
				quoteIndex = endIndex + QUOTE_STR.length();
				commentIndex = quoteIndex;
			} else {
				endIndex = pStr.indexOf(COMMENT_END_STR, commentIndex + COMMENT_START_STR.length());
				if (-1 == endIndex) {
					break;
				}
				pospair = new TEPosPair();
				pospair.first = commentIndex;
				pospair.second = endIndex + COMMENT_END_STR.length();
				vecQuotes.add(pospair);
				commentIndex += COMMENT_END_STR.length();
				quoteIndex = commentIndex;
			}

		}

		return vecQuotes;
	}
	
	private static List<Integer> getAllSplitIndex(String pStr, String pSplitStr) {

		List<Integer> allSplitStrVec = new ArrayList<Integer>();
		int curIndex = 0;
		while (true) {
			curIndex = pStr.indexOf(pSplitStr, curIndex);
			if (-1 == curIndex) {
				break;
			}
			allSplitStrVec.add(curIndex);
			curIndex += pSplitStr.length();
		}
		return allSplitStrVec;
	}
	
	private static final String QUOTE_STR = "\"";
	private static final String COMMENT_START_STR = "/*";
	private static final String COMMENT_END_STR = "*/";

}
