/*
 * Turns each response line that matches the data pattern into one row map, storing capture group
 * i+1 under title i. Both setTitle and setPattern must be called before parseStr; lines that don't
 * match are dropped, so an empty response gives an empty list.
 */
package com.huawei.uflight.telnet.wrapper.impl.parse;

import com.huawei.uflight.telnet.wrapper.ResponseResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * <br> 功能简述: 表格返回解析，每个与数据模式匹配的行为一行，第i组对应第i个标题<br>
 */
public class GetTableOperParse implements OperParse {
    private String[] title;

    private Pattern pattern;

    public void setTitle(String[] title) {
        this.title = title;
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public List<Map<String, String>> parseStr(List<String> buffers) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        Perl5Matcher matcher = new Perl5Matcher();
        for (String line : buffers) {
            // contains finds the pattern anywhere in the line, not only as a whole-line match. For
            // example, titles {name, state} with groups "eth0" and "up" give the row {name=eth0,
            // state=up}.
            if (matcher.contains(line, this.pattern)) {
                MatchResult match = matcher.getMatch();
                Map<String, String> row = new LinkedHashMap<String, String>();
                for (int i = 0; i < this.title.length; i++) {
                    row.put(this.title[i], match.group(i + 1));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    public ResponseResult.OperType getOperType() {
        return ResponseResult.OperType.GETTABLE;
    }

}
