/*
 * Links a per-instance task tag to a network engine, so that the tagged work can be cancelled
 * through this object.
 */
package com.welnodex.easygo.utils.net;

import com.welnodex.easygo.utils.net.core.NetEngine;

public class Canceller
{
    private NetEngine engine;
    /**
     * Each instance gets its own tag, the current nanosecond clock value turned into a string.
     */
    private Object taskTag = String.valueOf(System.nanoTime());

    public Canceller(NetEngine engine)
    {
        this.engine = engine;
        if(engine != null)
        {
            engine.addTaskTag(taskTag);
        }
    }

    public void cancel()
    {
        if(engine != null)
        {
            engine.cancelTask(this);
        }
    }

    public Object getTaskTag()
    {
        return taskTag;
    }
}
