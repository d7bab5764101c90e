/*
 * Matches show run lines against command templates. The constructor compiles each command's
 * expression into a list of key and variable nodes, keeping the same order as commandList so that
 * a template index maps back to its command ID. doParse trims each line, tries the templates in
 * order and records the first full match as CParseParams. Each attempt gets a fresh
 * StructSearchPos, which carries the pending variable, the current key and the chain of variable
 * results between match, findKey and closeVar; putVars then walks that chain.
 */
package com.huawei.uflight.telnet.wrapper.impl.parse;

import com.huawei.uflight.telnet.wrapper.impl.TelnetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <br> 功能简述: show run 解析。模板为以空白分隔的词：{name} 为变量，其余为常量关键字。
 * 每行(去掉首尾空白)按模板顺序依次匹配，取第一个整行匹配的模板：关键字须为整词；
 * 变量取到其后关键字之前，两个变量相邻时前一个取一个词，末尾的变量取到行尾(可含空格)。
 * 不匹配任何模板的行被略过<br>
 */
class ParseProcess {
    private static final byte INDEX_KEY = 0;

    private static final byte INDEX_VAR = 1;

    private final List<StructCliCmdID> commandList;

    /**
     * Parallel to commandList: templates.get(i) was compiled from commandList.get(i).
     */
    private final List<List<StructParseIndexNode>> templates = new ArrayList<List<StructParseIndexNode>>();

    ParseProcess(List<StructCliCmdID> commandList) {
        this.commandList = commandList;
        for (StructCliCmdID cmd : commandList) {
            this.templates.add(compile(cmd.getStrExpression()));
        }
    }

    List<CParseParams> doParse(List<String> buffers) {
        List<CParseParams> result = new ArrayList<CParseParams>();
        for (String buffer : buffers) {
            String line = buffer.trim();
            for (int i = 0; i < this.templates.size(); i++) {
                StructSearchPos search = new StructSearchPos();
                if (match(line, this.templates.get(i), search)) {
                    CParseParams params = new CParseParams(this.commandList.get(i).getStrCmdID());
                    putVars(search.getVarRet(), line, params);
                    result.add(params);
                    break;
                }
            }
        }
        return result;
    }

    private static List<StructParseIndexNode> compile(String expression) {
        List<StructParseIndexNode> nodes = new ArrayList<StructParseIndexNode>();
        StringBuilder key = new StringBuilder();
        // Adjacent constant words join into one key, separated by single spaces, so "interface
        // {if} shutdown" gives key "interface", variable "if", key "shutdown". A token like "x{a}"
        // stays a key because matches needs the whole token.
        for (String token : expression.trim().split("\\s+")) {
            if (TelnetUtil.PARAM_PATTERN.matcher(token).matches()) {
                addKey(nodes, key);
                addNode(nodes, new CParseNodeBase(token.substring(1, token.length() - 1)), INDEX_VAR);
            } else {
                key.append(key.length() > 0 ? " " : "").append(token);
            }
        }
        addKey(nodes, key);
        return nodes;
    }

    private static void addKey(List<StructParseIndexNode> nodes, StringBuilder key) {
        if (key.length() > 0) {
            addNode(nodes, new CParseNodeKey(key.toString()), INDEX_KEY);
            key.setLength(0);
        }
    }

    private static void addNode(List<StructParseIndexNode> nodes, CParseNodeBase node, byte prop) {
        StructParseIndexNode index = new StructParseIndexNode();
        index.setpNode(node);
        index.setUcIndexProp(prop);
        nodes.add(index);
    }

    private static boolean match(String line, List<StructParseIndexNode> template, StructSearchPos search) {
        int cur = 0;
        for (StructParseIndexNode index : template) {
            if (index.getUcIndexProp() == INDEX_VAR) {
                if (null != search.getConstVarNode()) {
                    // Two variables in a row: the earlier one ends at the first space after its
                    // start, so it takes exactly one word. If no space is left, the line can't
                    // supply the next variable and the match fails.
                    int end = line.indexOf(' ', search.getConstVarStartPos());
                    if (end < 0 || !closeVar(line, search, end)) {
                        return false;
                    }
                    cur = skipBlank(line, end);
                }
                search.setConstVarNode(index.getpNode());
                search.setConstVarStartPos(cur);
            } else {
                search.setConstKey((CParseNodeKey) index.getpNode());
                search.setKeyLen(search.getConstKey().getStrName().length());
                int at = findKey(line, search, cur);
                // A key found after a pending variable closes that variable just before the key;
                // an empty variable fails the template.
                if (at < 0 || (null != search.getConstVarNode() && !closeVar(line, search, at))) {
                    return false;
                }
                cur = skipBlank(line, at + search.getKeyLen());
            }
        }
        // A trailing variable takes the rest of the line, spaces included; otherwise the template
        // must consume the whole line.
        if (null != search.getConstVarNode()) {
            return closeVar(line, search, line.length());
        }
        return cur == line.length();
    }

    /**
     * 找关键字：前面没有待定变量时须正在 cur 处，否则为 cur 之后第一个整词出现处
     */
    private static int findKey(String line, StructSearchPos search, int cur) {
        String key = search.getConstKey().getStrName();
        if (null == search.getConstVarNode()) {
            // With no pending variable the key must start exactly at cur and end a word, so key
            // "vlan" does not match "vlanif".
            return line.startsWith(key, cur) && isWordEnd(line, cur + search.getKeyLen()) ? cur : -1;
        }
        // Searching for a leading space makes the key start a word. Example: with template
        // "description {d} mtu {m}" and line "description uplink mtu x", " mtu" is found at 18, so
        // 19 is returned and d becomes "uplink".
        int at = line.indexOf(" " + key, cur);
        while (at >= 0 && !isWordEnd(line, at + 1 + search.getKeyLen())) {
            at = line.indexOf(" " + key, at + 1);
        }
        return at < 0 ? -1 : at + 1;
    }

    /**
     * 待定变量到 end 为止(去掉尾部空白)，不能为空
     */
    private static boolean closeVar(String line, StructSearchPos search, int end) {
        int start = search.getConstVarStartPos();
        // Trailing spaces are trimmed so the value excludes the gap before the next key.
        while (end > start && line.charAt(end - 1) == ' ') {
            end--;
        }
        search.setConstVarLen(end - start);
        if (search.getConstVarLen() == 0) {
            return false;
        }
        StructVarResult varRet = new StructVarResult();
        varRet.setStrVarName(search.getConstVarNode().getStrName());
        varRet.setVarStartPos(start);
        varRet.setVarLen(search.getConstVarLen());
        // Results are chained newest first, so putVars recurses to the oldest result before adding
        // its own value; this restores template order.
        varRet.setPrevVarRet(search.getVarRet());
        search.setVarRet(varRet);
        search.setConstVarNode(null);
        return true;
    }

    private static boolean isWordEnd(String line, int pos) {
        return pos == line.length() || line.charAt(pos) == ' ';
    }

    private static int skipBlank(String line, int pos) {
        while (pos < line.length() && line.charAt(pos) == ' ') {
            pos++;
        }
        return pos;
    }

    private static void putVars(StructVarResult varRet, String line, CParseParams params) {
        if (null != varRet) {
            putVars(varRet.getPrevVarRet(), line, params);
            params.getVars().put(varRet.getStrVarName(),
                    line.substring(varRet.getVarStartPos(), varRet.getVarStartPos() + varRet.getVarLen()));
        }
    }
}
