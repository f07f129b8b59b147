/*
 * Base for clean-up jobs: holds a context, a name and an optional listener, and reports begin and
 * finish through notifyBegin and notifyFinish, which do nothing when no listener is set. It
 * implements CommandListener itself with empty callbacks, so subclasses override only what they
 * need. Progress is a value object that subclasses fill and hand to the listener's onProgress or
 * onItemFound. start and startWith do nothing here; subclasses supply the work.
 */
package com.elnoro.magic.cleara.command;

import android.content.Context;

import java.util.List;

public abstract class Command implements CommandKeys,CommandListener {
    public Command(Context context) {
        setContext(context);
    }

    private Context context;
    /**
     * Starts false; subclasses read it between steps to stop a scan early.
     */
    private boolean cancelled = false;

    public Context getContext() {
        return context;
    }
    private String name;

    private CommandListener listener;

    public String getName() {
        return name;
    }

    public CommandListener getListener() {
        return listener;
    }

    public void start() {
    }


    /**
     * Takes any number of lists and leaves their meaning to subclasses; MemoryCleanCommand reads
     * only the first, as the packages to kill.
     */
    public void startWith(List... obj) {
    }


    public boolean isCancelled() {
        return cancelled;
    }


    public void setCancelled(boolean cancelled) {
    }


    /**
     * The two long values carry whatever the subclass chooses; MemoryCleanCommand passes package
     * count and summed memory at begin, and killed count and freed memory at finish.
     */
    protected void notifyBegin(Context context,long arg1,long arg2) {
        if(getListener()!=null) {
            getListener().onBegin(context, this, arg1, arg2);
        }
    }
    protected void notifyFinish(Context context,long arg1,long arg2) {
        if(getListener()!=null) {
            getListener().onFinish(context, this, arg1, arg2);
        }
    }

    @Override
    public void onBegin(Context context, Command command, long arg1, long arg2) {

    }

    @Override
    public void onProgress(Progress progress) {

    }

    @Override
    public void onItemFound(Progress progress) {

    }

    @Override
    public void onFinish(Context context, Command command, long arg1, long arg2) {

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setListener(CommandListener listener) {
        this.listener = listener;
    }

    /**
     * Not static, so each instance needs an enclosing Command; subclasses create it from within
     * their own methods, passing themselves as the command too.
     */
    public class Progress{
        public Progress(Command command) {
            setCommand(command);
        }

        private Command command;
        private String msg;
        private Object obj;
        private int arg1;
        private int arg2;
        private long size;

        @Override
        public String toString() {
            return "Progress{" +
                    "command=" + command +
                    ", obj=" + obj +
                    ", msg='" + msg + '\'' +
                    ", arg1=" + arg1 +
                    ", arg2=" + arg2 +
                    ", size=" + size +
                    '}';
        }

        public Command getCommand() {
            return command;
        }

        public String getMsg() {
            return msg;
        }

        public Object getObj() {
            return obj;
        }

        public void setArg1(int arg1) {
            this.arg1 = arg1;
        }

        public void setArg2(int arg2) {
            this.arg2 = arg2;
        }

        public void setCommand(Command command) {
            this.command = command;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }
}
