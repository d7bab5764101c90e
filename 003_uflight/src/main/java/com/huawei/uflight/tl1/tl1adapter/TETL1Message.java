package com.huawei.uflight.tl1.tl1adapter;

import com.huawei.uflight.tl1.internal.TEAdapterManager;
import com.huawei.uflight.tl1.internal.TEMessage;
import com.huawei.uflight.tl1.internal.TEMessageAdapter;
import com.huawei.uflight.tl1.internal.TEMessageInfo;
import com.huawei.uflight.tl1.internal.TEMessageUnit;
import com.huawei.uflight.tl1.internal.TEProtocolAdapter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

public class TETL1Message extends TEMessage {

    private List<TETL1NeMsg> vctMsg = new ArrayList<TETL1NeMsg>();

    // when multiple fames need to combinate into one message,we should memsetup a msg unit object
    private TEMessageUnit msgUnit = null;

    // clear the vector if the flag is set to true
    private boolean clearFlag = false;

    public TETL1Message() {
        super(TETL1ProtocolAdapter.getInstance(), 1,
                60, false);
        clearFlag = true;
    }

    public List<TETL1NeMsg> getMsgVect() {
        return vctMsg;
    }

    public int handleMessage() {
        int iResult;
        TEProtocolAdapter pProtocolAdapter = this.getProtocolAdapter();
        int tmpMType = this.getType();

        switch (tmpMType) {
        case 1:
            iResult = pProtocolAdapter.handleMessage(this);
            break;
        case 2:
            iResult = handleResponse();

            if (iResult != 0) {
                LoggerFactory.getLogger(getClass()).info(
                        "Handle TL1 response message error: %d ");
            }

            break;
        case 3:
            iResult = handleReport();
            break;
        default:
            iResult = 98318;
            LoggerFactory.getLogger(getClass()).info(" Message type error is: "
                    + tmpMType);
            break;
        }

        return iResult;
    }

    public TEMessageAdapter getMessageAdapter() {
        LoggerFactory.getLogger(getClass()).info("No GetMessageAdapter For TL1!");
        return null;
    }


    /* *****************************************************************************
     * Function:       getNeMsg
     * Description:    get the TETL1NeMsg by serial;
     * Input:          serial:the serial (ctag) of TL1 message;
     ***************************************************************************** */
    public TETL1NeMsg getNeMsg(long serial) {
        int size = vctMsg.size();

        for (int i = 0; i < size; i++) {
            TETL1NeMsg msg = vctMsg.get(i);
            if (msg.getSerial() == serial) {
                return msg;
            }
        }

        LoggerFactory.getLogger(getClass()).info(
                "Can't find corresponding  reponse msg of ctag=" + serial);

        return null;
    }

    public void setFlag(boolean flag) {
        clearFlag = flag;
    }

    public boolean getFlag() {
        return clearFlag;
    }

    public void setTEMessageUnit(TEMessageUnit unit) {
        msgUnit = unit;
    }

    public void setMsgVect(List<TETL1NeMsg> vct, boolean flag) {
        if (clearFlag) {
            vctMsg.clear();
        }

        vctMsg = vct;
        clearFlag = flag;
    }

    /* *****************************************************************************
     * Function:       HandleResponse
     * Description:    In this function:
     *                 we find corresponding  TEMessageInfo by Corresponding  msg object, 
     *                 get the instance of  TEMessageAdapter, 
     *                 call the  virtual funciton of TEMessageAdapter
     ***************************************************************************** */
    private int handleResponse() {
        TEAdapterManager pAdapterManager = TEAdapterManager.getInstance();
        TEMessageInfo info = pAdapterManager.findSrcMsgInfo(msgUnit);

        if (null == info) {
            return 0;
        }

        // call the  virtual funciton of TEMessageAdapter
        int iResult = 0;
        info.sinkMessage = null;
        iResult = info.messageAdapter.handleResponse(this, info.srcMessage,
                info.pData, true);

        if (0 == info.getSinkMessageCount()) {
            pAdapterManager.eraseSrcInfoMap(msgUnit);
        }

        return iResult;
    }

    /* *****************************************************************************
     * Function:       HandleReport
     * Description:    find the adapter accoriding to cmdcode && modifer and called adapter's handleReport function
     *                 In this function:
     *                 1.find the corresponding adapter if the adapter exists, and then call adapter's function:handleReport 
     *                   else leave this report message.
     *                 2.do not delete firstTL1Msg here.
     *                 
     * Input:          vctMsg: the report message queue,meybe it's only 1 message
     ***************************************************************************** */
    private int handleReport() {
        //according to the firstTL1Msg and send message to adapter
        int ret;

        TETL1NeMsg pmsg = vctMsg.get(0);
        //if the adapter no found try the next cmdcode
        String[] strKey = new String[3];

        String strCmd = pmsg.getCmdCode();
        // key = key-*
        strKey[2] = strCmd;
        // key = cmd(-param0(-param1))
        strKey[0] = strCmd;

        int num = pmsg.getModifierCount();

        for (int i = 0; i < num; i++) {
            strKey[0] += "-";
            strKey[0] += pmsg.getModifier(i);

            // key = cmd-param0
            if (0 == i) {
                strKey[1] = strKey[0];
            }
        }

        TEMessageAdapter pMsgAdapter = null;

        for (int i = 0; i < 3; i++) {
            pMsgAdapter = TETL1ProtocolAdapter.getInstance().getMessageAdapter(
                    strKey[i]);

            if (null != pMsgAdapter) {
                break;
            } else if (i + 1 < strKey.length) {
                LoggerFactory.getLogger(getClass()).info(
                        "No adapter for report message whose cmdcode is "
                                + strKey[i]
                                + "We\'ll find the next cmdcode="
                                + strKey[i + 1]);
            }
        }

        //no adapter found for any key, leave this report message
        if (null == pMsgAdapter) {
            LoggerFactory.getLogger(getClass()).info(
                    "No adapter for report message whose cmdcode is \""
                            + strKey[0] + "\"");

            return 0;
        }

        //send msg to adapter
        ret = pMsgAdapter.handleReport(this);

        if (ret < 0) {
            LoggerFactory
                    .getLogger(getClass())
                    .info("Adapter handle report message error whose cmdcode is %s \n"
                            + strKey[0]);
        }
        return ret;
    }

    public int getCommandCount() {
        return vctMsg.size();
    }

    /* *****************************************************************************
     * Function:       getError
     * Description:    check whether there are errors in the message, if had
     *                 and the first error code is return, or return 0 (not error)
     ***************************************************************************** */
    public long getError() {
        int iResult;

        int size = vctMsg.size();

        for (int i = 0; i < size; i++) {
            TETL1ResponseMsg it = (TETL1ResponseMsg) vctMsg.get(i);
            iResult = it.getCompleteCode();

            if (iResult != 0) {
                return iResult;
            }
        }

        return 0;
    }
}
