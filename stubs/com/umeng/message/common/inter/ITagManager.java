/* Stand-in for com.umeng.message.common.inter.ITagManager (Umeng push SDK, not served): tag call result. */
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
        public String status;
        public int remain;

        public Result(String status, int remain) {
            this.status = status;
            this.remain = remain;
        }
    }
}
