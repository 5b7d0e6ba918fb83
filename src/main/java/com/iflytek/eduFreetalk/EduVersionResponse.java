/*
 * Callback that EduVersionChecker uses to deliver the server upgrade answer on the main thread.
 */
package com.iflytek.eduFreetalk;

import com.iflytek.croods.cross.update.vo.UpgradeVO;

public interface EduVersionResponse {
    void onReceive(UpgradeVO vo);
}
