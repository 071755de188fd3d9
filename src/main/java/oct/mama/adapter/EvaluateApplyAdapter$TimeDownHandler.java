/*
 * Ticks the overview countdown once per second. It holds the adapter only weakly, so ticking stops
 * once the adapter is gone. Each tick advances serverTime by one and, while a time view is known,
 * rewrites its text. It broadcasts locally and stops rescheduling once the deadline has passed.
 */
package oct.mama.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

class EvaluateApplyAdapter$TimeDownHandler
  extends Handler
{
  private final WeakReference<EvaluateApplyAdapter> adapterReference;
  
  public EvaluateApplyAdapter$TimeDownHandler(EvaluateApplyAdapter adapter)
  {
    this.adapterReference = new WeakReference<>(adapter);
  }
  
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    EvaluateApplyAdapter adapter = this.adapterReference.get();
    if (adapter != null)
    {
      adapter.serverTime += 1L;
      if (adapter.time != null)
      {
        // Allows five seconds of slack. With newTime at 100, the text still updates at serverTime
        // 105 (remaining 0), and the finish broadcast fires at 106.
        long remaining = adapter.newTime - adapter.serverTime + 5L;
        if (remaining < 0L)
        {
          LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("EVALUATING_COUNT_DOWN_FINISH"));
          return;
        }
        adapter.time.setText(adapter.getCountDownTime(adapter.text, remaining));
      }
      // Reschedules with what = 1, the code that onBindViewHolder checks with hasMessages(1) to
      // tell whether the ticker is running.
      adapter.timeHandler.sendEmptyMessageDelayed(1, 1000L);
    }
  }
}
