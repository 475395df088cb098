/*
 * Timer task that calls cleanup on its cache each time the timer runs it.
 */
package com.cyvotia.app359102.cache;

import java.util.TimerTask;

final class CleanupTask extends TimerTask
{
   private BaseCache cache;
   
   CleanupTask(BaseCache cache)
   {
      super();
      
      this.cache = cache;      
   }
   
   @Override
   public final void run()
   {
      cache.cleanup();
   }
}
