package com.huawei.uflight.logicneid;

/**
 *<p>LogicNEIDGenerator Class</p>
 *
 */
public final class LogicNEIDGenerator
{
    /**
     * min value of LogicNEID
     */
    private static final long MIN_LOGICNEID = 1;


    /**
     * max value of LogicNEID
     */
    private static final long MAX_LOGICNEID = Long.MAX_VALUE;	


    private static long logicNEID = MIN_LOGICNEID;

   
    /**
     * Default Constructor
     */
    private LogicNEIDGenerator()
    {
    }

    /**
     * Generate a new LogicNEID, starting again from the min value once the max value is reached
     * @return LogicNEID
     */
    public synchronized static long generate()
    {
        if(MAX_LOGICNEID == logicNEID)
        {
            reset();
    	}else{
    		logicNEID++;
    	}
        return logicNEID;
    }

    /**
     * Reset Logic NEID
     */
    private static void reset()
    {
        logicNEID = MIN_LOGICNEID;
    }
}
