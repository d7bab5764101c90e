/*
 * Loads the XML description files for telnet commands (parameters, requests, responses and modes),
 * parses each file into a Config of per-version ConfigItems, caches it by URL path and answers
 * lookups by name and version. Each public getter takes a URL from the DescFileGroup, asks the
 * matching DescParse subclass for its Config through getData, and then resolves the name and
 * version with getConfigObj. DescParse walks the deviceVersion and include elements the same way
 * for every file kind, and each subclass fills the items through buildConfigItem. init must run
 * before any getter, because it is the call that gives each parser its cache map.
 */
package com.huawei.uflight.telnet.wrapper.impl.config;

import com.huawei.uflight.telnet.ResourceProtocol;
import com.huawei.uflight.telnet.wrapper.DescFileGroup;
import com.huawei.uflight.telnet.wrapper.impl.TelnetException;
import com.huawei.uflight.telnet.wrapper.impl.TelnetUtil;
import com.huawei.uflight.telnet.wrapper.impl.beans.CommandMode;
import com.huawei.uflight.telnet.wrapper.impl.beans.CommandParam;
import com.huawei.uflight.telnet.wrapper.impl.beans.CommandRequest;
import com.huawei.uflight.telnet.wrapper.impl.beans.CommandRequestGroup;
import com.huawei.uflight.telnet.wrapper.impl.beans.CommandResponse;
import com.huawei.uflight.telnet.wrapper.impl.beans.ContinuePattern;
import com.huawei.uflight.telnet.wrapper.impl.beans.Request;
import com.huawei.uflight.telnet.wrapper.impl.parse.CustomOperParse;
import com.huawei.uflight.telnet.wrapper.impl.parse.GetPropertyOperParse;
import com.huawei.uflight.telnet.wrapper.impl.parse.GetTableOperParse;
import com.huawei.uflight.telnet.wrapper.impl.parse.OperParse;
import com.huawei.uflight.telnet.wrapper.impl.parse.SetOperParse;
import com.huawei.uflight.telnet.wrapper.impl.parse.ShowRunParse;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.Perl5Compiler;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Description: 描述解析实现的模块的全局入口
 * </p>
 *
 */
public class ConfigDesMgr {

    // 版本范围属性
    private static final String VERSIN_SCOPE = "scope";

    private static final String VERSION_ELEMENT = "deviceVersion";

    // include元素
    private static final String INCLUDE_ELEMENT = "include";

    // 属性名称
    private static final String ATTRIBUTE_NAME_URL = "url";

    // 以URL路径为KEY
    private ConcurrentHashMap<String, Config<Request>> requestCache = new ConcurrentHashMap<String, Config<Request>>();

    // 以URL路径为KEY
    private ConcurrentHashMap<String, Config<CommandResponse>> responseCache = new ConcurrentHashMap<String, Config<CommandResponse>>();

    // 以URL路径为KEY
    private ConcurrentHashMap<String, Config<CommandParam>> paramCache = new ConcurrentHashMap<String, Config<CommandParam>>();

    // 以URL路径为KEY
    private ConcurrentHashMap<String, Config<CommandMode>> modeCache = new ConcurrentHashMap<String, Config<CommandMode>>();

    /**
     * Also used by the inner ResponseParse to log regex compile failures for table mappings.
     */
    public static final Logger LOG = LoggerFactory.getLogger(ConfigDesMgr.class);

    /**
     * The four parsers start without a cache; init hands each one the map of the matching type.
     */
    private DescParse<Request> requestParse = new RequestParse();

    private DescParse<CommandResponse> responseParse = new ResponseParse();

    private DescParse<CommandParam> paramParse = new CommandParamParse();

    private DescParse<CommandMode> modeParse = new ModeParse();

    /**
     * <p>
     * Description: 初始化
     * </p>
     *
     */
    public void init() {
        // Without this step the first getData call dereferences a null cache and throws
        // NullPointerException.
        this.requestParse.setCache(this.requestCache);
        this.responseParse.setCache(this.responseCache);
        this.paramParse.setCache(this.paramCache);
        this.modeParse.setCache(this.modeCache);
    }

    /**
     * <p>
     * Description: 释放资源
     * </p>
     *
     */
    public void destroy() {
        // Only the entries are cleared. The parsers keep their references to these same maps, so
        // later lookups re-read the files and fill the caches again without calling init a second
        // time.
        this.requestCache.clear();
        this.responseCache.clear();
        this.paramCache.clear();
        this.modeCache.clear();
    }

    /**
     * Parses the parameter file on first use and returns the CommandParam stored under nameKey for
     * the version, as decided by Config.
     */
    public CommandParam getCommandParam(DescFileGroup descGroup, String nameKey, String version) {
        URL url = descGroup.getParamUrl();
        Config<CommandParam> data = this.paramParse.getData(url);
        return this.getConfigObj(data, nameKey, version);
    }

    public Request getCommandRequest(DescFileGroup descGroup, String nameKey, String version) {
        URL url = descGroup.getRequstUrl();
        Config<Request> data = this.requestParse.getData(url);
        return this.getConfigObj(data, nameKey, version);
    }

    /**
     * Never returns null: it falls back to DEFAULT_RESPONSE when the group has no response file,
     * or when no entry matches the name and version.
     */
    public CommandResponse getCommandResponse(DescFileGroup descGroup, String nameKey, String version) {
        URL url = descGroup.getResponseUrl();
        if ( null == url ) {
            return CommandResponse.DEFAULT_RESPONSE;
        }
        Config<CommandResponse> data = this.responseParse.getData(url);
        CommandResponse resPonse = this.getConfigObj(data, nameKey, version);
        if ( null == resPonse ) {
            return CommandResponse.DEFAULT_RESPONSE;
        }
        return resPonse;
    }

    public CommandMode getCommandMode(DescFileGroup descGroup, String nameKey, String version) {
        URL url = descGroup.getModelUrl();

        // "init_mode" is the mode RequestParse assigns to a cmd with no mode attribute, so such
        // commands need no mode lookup. A group without a mode file also yields null.
        if ( null == url || "init_mode".equals(nameKey) ) {
            return null;
        }

        Config<CommandMode> data = this.modeParse.getData(url);
        return this.getConfigObj(data, nameKey, version);
    }

    /**
     * Shared loader for one kind of description file. It reads the XML, builds one ConfigItem for
     * each deviceVersion element, recursively adds its include files, and caches the result per
     * URL path.
     */
    private abstract class DescParse<T> {

        private ConcurrentHashMap<String, Config<T>> cache;

        public void setCache(ConcurrentHashMap<String, Config<T>> cache) {
            this.cache = cache;
        }

        /**
         * On a cache miss it parses the file and stores the result with putIfAbsent. Concurrent
         * first calls may each parse the file; each caller gets back its own parsed Config, while
         * the map keeps the first one stored.
         */
        public Config<T> getData(URL url) {
            Config<T> paramConfig = this.cache.get(ConfigDesMgr.this.getUrlHashStr(url));
            if ( null == paramConfig ) {
                paramConfig = this.parse(url);
                this.cache.putIfAbsent(ConfigDesMgr.this.getUrlHashStr(url), paramConfig);
            }
            return paramConfig;
        }

        /**
         * Each deviceVersion element becomes one ConfigItem, tagged with its scope attribute and
         * filled by the subclass. Every include child is parsed into its own Config and attached
         * to that item.
         */
        private Config<T> parse(URL url) {
            Config<T> configMibTableObj = new Config<T>();
            Element rootElement = this.getRootElement(url);
            Iterator<?> vesionIter = rootElement.elementIterator(VERSION_ELEMENT);
            while ( vesionIter.hasNext() ) {
                Element vesionElement = (Element) vesionIter.next();
                ConfigItem<T> configItemObj = new ConfigItem<T>();

                this.parseVersionItme(vesionElement, configItemObj);
                this.buildConfigItem(configItemObj, vesionElement);
                // 解释include项
                Iterator<?> includeIter = vesionElement.elementIterator(INCLUDE_ELEMENT);
                while ( includeIter.hasNext() ) {
                    Element includeElement = (Element) includeIter.next();
                    String resourceStr = includeElement.attributeValue(ATTRIBUTE_NAME_URL);
                    URL inclueUrl = ResourceProtocol.getURL(resourceStr);
                    // Includes go through parse, not getData, so an included file is read again
                    // for each parent that names it and is never placed in the cache.
                    Config<T> includeMibConfig = this.parse(inclueUrl);
                    configItemObj.addIncludeConfig(includeMibConfig);
                }
                configMibTableObj.addConfigItem(configItemObj);
            }

            return configMibTableObj;
        }

        private void parseVersionItme(Element vesionElement, ConfigItem<T> configItemObj) {
            // The scope attribute is split on commas by VersionScope, for example "V1*,V2".
            String versionDesc = vesionElement.attributeValue(VERSIN_SCOPE);
            configItemObj.setVersionScope(new VersionScope(versionDesc));
        }

        protected String getRequestStr(Element element) {
            // Takes the trimmed text of the child "request" element, as used by mode entries, the
            // quit mode and cmd entries.
            return element.element("request").getTextTrim();
        }

        protected String getSucMatchStr(Element element) {
            // Takes the pattern attribute of the child "success" element; ModeParse uses it as the
            // mode's match pattern.
            return element.element("success").attributeValue("pattern");
        }

        private Element getRootElement(URL url) {
            SAXReader saxReader = new SAXReader();
            Document document;
            Element rootElement = null;
            try {
                document = saxReader.read(url);
                rootElement = document.getRootElement();
            } catch ( Exception e ) {
                throw new IllegalArgumentException("not find file by urlName =" + url);
            }

            return rootElement;
        }

        /**
         * Called once per deviceVersion element, before its includes are parsed, to put the
         * objects of that version into the item.
         */
        protected abstract void buildConfigItem(ConfigItem<T> configItem, Element element);
    }

    private class CommandParamParse extends DescParse<CommandParam> {

        /**
         * Each param element becomes a CommandParam keyed by its name. A later param with the same
         * name replaces the earlier one within the version.
         */
        protected void buildConfigItem(ConfigItem<CommandParam> configItemObj, Element vesionElement) {
            Iterator<?> paramIter = vesionElement.elementIterator("param");
            while ( paramIter.hasNext() ) {
                Element paramElement = (Element) paramIter.next();
                CommandParam obj = this.parseParamItme(paramElement);
                configItemObj.addConfigObject(obj.getName(), obj);
            }

        }

        private CommandParam parseParamItme(Element paramElement) {
            String name = paramElement.attributeValue("name");
            String type = paramElement.attributeValue("type");
            // An absent range attribute becomes "default", and an absent not-null attribute
            // becomes "true".
            String range = paramElement.attributeValue("range", "default");
            String isnotNull = paramElement.attributeValue("not-null", "true");

            return CommandParam.getCommandParam(name, type, range, isnotNull);
        }
    }

    private class ModeParse extends DescParse<CommandMode> {

        protected void buildConfigItem(ConfigItem<CommandMode> configItemObj, Element vesionElement) {
            // The single quitmode request of the version is copied onto every mode, so every mode
            // leaves with the same command.
            Element quitModeElement = vesionElement.element("quitmode");
            // > quit
            String quitRequset = this.getRequestStr(quitModeElement);
            Iterator<?> iter = vesionElement.elementIterator("mode");
            HashMap<String, CommandMode> modeMap = new HashMap<String, CommandMode>();
            HashMap<String, String> modeParentsMap = new HashMap<String, String>();
            while ( iter.hasNext() ) {
                Element modeElement = (Element) iter.next();
                CommandMode obj = this.parseModeItem(modeElement);
                obj.setQuitModeRequst(quitRequset);

                modeMap.put(obj.getName(), obj);
                // A mode with no parent attribute hangs directly under "userRootMode", the root of
                // the chain walk below.
                String modeParent = modeElement.attributeValue("parent", "userRootMode");
                modeParentsMap.put(obj.getName(), modeParent);

            }

            for ( CommandMode mode : modeMap.values() ) {
                // The parent chain is built nearest parent first and always ends with INIT_MODE.
                // Example: "if" with parent "config", and "config" with no parent, gives [config,
                // INIT_MODE]; "config" itself gets [INIT_MODE].
                List<CommandMode> modeParentList = new ArrayList<CommandMode>();
                // 沿parent链向上收集父模式，直到用户根模式
                String parentsName = modeParentsMap.get(mode.getName());
                while ( !"userRootMode".equals(parentsName) ) {
                    modeParentList.add(modeMap.get(parentsName));
                    parentsName = modeParentsMap.get(parentsName);
                }

                // user mode
                modeParentList.add(CommandMode.INIT_MODE);
                mode.setModeParents(modeParentList);
                configItemObj.addConfigObject(mode.getName(), mode);
            }
        }

        private CommandMode parseModeItem(Element element) {
            String name = element.attributeValue("name");
            String modeRequset = this.getRequestStr(element);
            String matchPattern = this.getSucMatchStr(element);
            CommandMode mode = new CommandMode(name);
            mode.setRequest(modeRequset);
            mode.setMatchPattern(matchPattern);

            return mode;

        }
    }

    private class RequestParse extends DescParse<Request> {

        /**
         * Commands and command sets share one map, keyed by their name attributes.
         */
        protected void buildConfigItem(ConfigItem<Request> configItemObj, Element vesionElement) {
            Iterator<?> iter = vesionElement.elementIterator("cmd");
            while ( iter.hasNext() ) {
                Element element = (Element) iter.next();
                String cmdName = element.attributeValue("name");
                // A cmd without a mode attribute is bound to "init_mode", which getCommandMode
                // answers with null.
                String modeName = element.attributeValue("mode", "init_mode");

                String request = this.getRequestStr(element);
                CommandRequest requestObj = new CommandRequest(cmdName, request, modeName);
                configItemObj.addConfigObject(cmdName, requestObj);
            }
            // Command sets are added after all cmd entries, so a cmdset whose name equals a cmd
            // name replaces that cmd.
            this.parseCmdSetItme(configItemObj, vesionElement);
        }

        private void parseCmdSetItme(ConfigItem<Request> configItemObj, Element vesionElement) {
            Iterator<?> iter = vesionElement.elementIterator("cmdset");
            while ( iter.hasNext() ) {
                Element setElement = (Element) iter.next();
                CommandRequestGroup requestGroup = new CommandRequestGroup(setElement.attributeValue("name"));
                // The attribute is read as "antoquit". Only a value equal to "true", ignoring
                // case, enables auto quit; any other value disables it.
                String isQuit = setElement.attributeValue("antoquit", "false");
                requestGroup.setAutoQuit(Boolean.parseBoolean(isQuit));
                ArrayList<String> requestList = new ArrayList<String>();
                // Only the referenced command names are kept, in document order; they are not
                // checked against the cmd entries here.
                Iterator<?> cmditer = setElement.elementIterator("cmdref");
                while ( cmditer.hasNext() ) {
                    Element cmdElement = (Element) cmditer.next();
                    requestList.add(cmdElement.attributeValue("name"));
                }
                requestGroup.setRequestList(requestList);
                configItemObj.addConfigObject(requestGroup.getName(), requestGroup);
            }
        }
    }

    private class ResponseParse extends DescParse<CommandResponse> {

        private static final String SET_OPER = "set";

        private static final String GETTABLE_OPER = "getTable";

        private static final String GETPROPERTY_OPER = "getProperty";

        private static final String SHOWRUN_OPER = "showrun";

        private static final String DEFAULT_MATCH = "(\\w+)\\s*:\\s*(\\w+)";

        private PatternCompiler compiler = new Perl5Compiler();

        /**
         * Parses the common patterns and the response of each cmd.
         * 
         * @param configItemObj
         *            config item to fill
         * @param vesionElement
         *            deviceVersion element
         */
        protected void buildConfigItem(ConfigItem<CommandResponse> configItemObj, Element vesionElement) {

            // The commonpattern entries map each id to its trimmed regex text, and are scoped to
            // this deviceVersion element only.
            HashMap<String, String> patternMap = new HashMap<String, String>();
            Element comonElement = vesionElement.element("commonpattern");
            if ( null != comonElement ) {
                Iterator<?> patternIter = comonElement.elementIterator("pattern");
                while ( patternIter.hasNext() ) {
                    Element element = (Element) patternIter.next();
                    String patternID = element.attributeValue("id");
                    String patternStr = element.getTextTrim();

                    patternMap.put(patternID, patternStr);
                }
            }
            Iterator<?> iter = vesionElement.elementIterator("cmd");
            while ( iter.hasNext() ) {
                Element element = (Element) iter.next();
                String cmdName = element.attributeValue("name");
                // Each cmd is expected to carry a response element; parseResponseItme reads it
                // without a null check.
                Element responseEle = element.element("response");

                CommandResponse requestObj = this.parseResponseItme(cmdName, responseEle, patternMap);
                configItemObj.addConfigObject(cmdName, requestObj);
            }
        }

        private CommandResponse parseResponseItme(String cmdName, Element responseEle, HashMap<String, String> patternMap) {

            CommandResponse response = new CommandResponse(cmdName);

            // A missing success or fail element leaves the matching pattern null.
            String pattern = this.getPattern(responseEle, "success", patternMap);
            response.setSuccessPatterns(pattern);
            pattern = this.getPattern(responseEle, "fail", patternMap);
            response.setFailPatterns(pattern);

            List<ContinuePattern> continuePatList = new ArrayList<ContinuePattern>();
            Iterator<?> iter = responseEle.elementIterator("continue");
            while ( iter.hasNext() ) {
                Element continueEle = (Element) iter.next();
                // Continue entries without a pattern attribute are skipped. The reply defaults to
                // a single space and is passed through TelnetUtil.replaceSpecialStr before it is
                // stored.
                Attribute attribute = continueEle.attribute("pattern");
                if ( null != attribute ) {
                    String patternStr = attribute.getValue();
                    String replyStr = continueEle.attributeValue("reply", " ");
                    continuePatList
                            .add(new ContinuePattern(patternStr, TelnetUtil.replaceSpecialStr(replyStr)));
                }
            }

            response.setContinuePatterns(continuePatList);
            response.setParse(this.getParse(responseEle));

            return response;
        }

        /**
         * Chooses the output parser from the response type attribute. A missing or unknown type
         * falls through to CustomOperParse.
         */
        private OperParse getParse(Element responseEle) {
            String responsType = responseEle.attributeValue("type");
            OperParse parse = null;
            if ( SET_OPER.equals(responsType) ) {
                parse = this.getSetParse(responseEle);
            } else if ( GETTABLE_OPER.equals(responsType) ) {
                parse = this.getTableParse(responseEle);
            } else if ( GETPROPERTY_OPER.equals(responsType) ) {
                parse = this.getPropertyParse(responseEle);
            } else if ( SHOWRUN_OPER.equals(responsType) ) {
                parse = this.getShowRunParse(responseEle);
            } else {
                parse = this.getCustomParse(responseEle);
            }

            return parse;
        }

        private SetOperParse getSetParse(Element responseEle) {
            SetOperParse setOperParse = new SetOperParse();
            return setOperParse;
        }

        private GetTableOperParse getTableParse(Element responseEle) {
            GetTableOperParse tableOperParse = new GetTableOperParse();
            Element mapElement = responseEle.element("mapping");
            Element titleElement = mapElement.element("title");
            String titleStr = titleElement.attributeValue("value");
            // Column titles come from a comma-separated value, for example "name,ip,state" gives
            // three titles.
            tableOperParse.setTitle(titleStr.split(","));
            Element dataElement = mapElement.element("data");
            String dataStr = dataElement.attributeValue("value");
            // fill the data pattern.

            try {

                // If the data regex does not compile, the error is logged and the parser is
                // returned with no pattern set.
                Pattern pattern = this.compiler.compile(dataStr, 1);
                tableOperParse.setPattern(pattern);
            } catch ( MalformedPatternException e ) {
                LOG.error("getTableParse fail" + e);
            }
            return tableOperParse;
        }

        private CustomOperParse getCustomParse(Element responseEle) {
            CustomOperParse customParse = new CustomOperParse();
            return customParse;
        }

        private ShowRunParse getShowRunParse(Element responseEle) {
            Element mapElement = responseEle.element("mapping");
            // A showrun response requires a mapping element, otherwise TelnetException -101 is
            // thrown and the whole file parse fails.
            if ( null == mapElement ) {
                throw new TelnetException(-101, "fail to getShowRunParse ");
            }
            ShowRunParse runParse = new ShowRunParse(mapElement);
            return runParse;
        }

        private GetPropertyOperParse getPropertyParse(Element responseEle) {
            Element mapElement = responseEle.element("mapping");

            // As with showrun, a getProperty response without a mapping element aborts with
            // TelnetException -101.
            if ( null == mapElement ) {
                throw new TelnetException(-101, "fail to getPropertyParse");
            }

            GetPropertyOperParse operParse = new GetPropertyOperParse(mapElement);
            return operParse;
        }

        /**
         * An inline pattern attribute takes priority over refPattern. An unknown refPattern id, or
         * an absent child element, yields null.
         */
        private String getPattern(Element responseEle, String eleName, HashMap<String, String> patternMap) {
            Element ele = responseEle.element(eleName);
            if ( null == ele ) {
                return null;
            }
            Attribute attribute = ele.attribute("pattern");
            String patternStr = null;
            if ( null != attribute ) {
                patternStr = attribute.getValue();
            } else {
                String patternID = ele.attributeValue("refPattern");
                patternStr = patternMap.get(patternID);
            }

            return patternStr;
        }
    }

    /**
     * Version choice and include fallback are left to Config.getConfigObject.
     */
    private <T> T getConfigObj(Config<T> config, Object nameKey, String version) {

        return config.getConfigObject(nameKey, version);
    }

    /**
     * Only the path part of the URL is used as the key, so URLs that differ only in protocol or
     * host share one cache entry.
     */
    private String getUrlHashStr(URL url) {
        return url.getPath();
    }
}
