/*
 * Callback interface with a single no-argument method that signals a dismissal.
 */
package com.bratevo.pipixiong.room.fragment

interface DismissListener {
  fun onDismiss()
}
