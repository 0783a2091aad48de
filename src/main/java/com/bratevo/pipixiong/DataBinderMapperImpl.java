/*
 * Maps Android layout resource ids to generated data binding classes for twelve layouts, and turns
 * binding variable ids into names. A layout id is first turned into a local index from 1 to 12
 * through layoutIdToIndex. The view's root tag is then checked against the expected
 * "layout/<name>_0" string before the matching binding class is built. getLayoutId goes the other
 * way, from tag to resource id, through InnerLayoutIdLookup, and convertBrIdToString reads
 * BrIdLookup. All three tables are filled once in static initializers and only read after that.
 */
package com.bratevo.pipixiong;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bratevo.pipixiong.databinding.ActivityChatRoomBindingImpl;
import com.bratevo.pipixiong.databinding.ActivitySelectFriendBindingImpl;
import com.bratevo.pipixiong.databinding.DialogBottomGiftBindingImpl;
import com.bratevo.pipixiong.databinding.DialogGiftAllServiceBindingImpl;
import com.bratevo.pipixiong.databinding.DialogGiftAllServiceLevelOneBindingImpl;
import com.bratevo.pipixiong.databinding.DialogGiftAllServiceLevelThreeBindingImpl;
import com.bratevo.pipixiong.databinding.DialogGiftAllServiceLevelTwoBindingImpl;
import com.bratevo.pipixiong.databinding.DialogUserInfoBindingImpl;
import com.bratevo.pipixiong.databinding.FragmentAvRoomGameBindingImpl;
import com.bratevo.pipixiong.databinding.FragmentChatroomGameMainBindingImpl;
import com.bratevo.pipixiong.databinding.LayoutHeadRoomRankBindingImpl;
import com.bratevo.pipixiong.databinding.ListItemPriceRecordBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Resource ids are arbitrary ints, so they are mapped to compact indices 1–12 that the switch in
   * getDataBinder dispatches on. An unmapped id reads back as 0, which the callers here treat as
   * "not handled".
   */
  private static final SparseIntArray layoutIdToIndex= new SparseIntArray(12);

  static {
    // Each index here must match the case number that builds the same layout's binding. For
    // example, dialog_user_info is 8 here and case 8 constructs DialogUserInfoBindingImpl, so
    // renumbering one side alone would build the wrong class or throw.
    layoutIdToIndex.put(R.layout.activity_chat_room, 1);

    layoutIdToIndex.put(R.layout.activity_select_friend, 2);

    layoutIdToIndex.put(R.layout.dialog_bottom_gift, 3);

    layoutIdToIndex.put(R.layout.dialog_gift_all_service, 4);

    layoutIdToIndex.put(R.layout.dialog_gift_all_service_level_one, 5);

    layoutIdToIndex.put(R.layout.dialog_gift_all_service_level_three, 6);

    layoutIdToIndex.put(R.layout.dialog_gift_all_service_level_two, 7);

    layoutIdToIndex.put(R.layout.dialog_user_info, 8);

    layoutIdToIndex.put(R.layout.fragment_av_room_game, 9);

    layoutIdToIndex.put(R.layout.fragment_chatroom_game_main, 10);

    layoutIdToIndex.put(R.layout.layout_head_room_rank, 11);

    layoutIdToIndex.put(R.layout.list_item_price_record, 12);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters library's mapper is listed as a dependency, so layouts outside this table
    // can still be resolved through that module's own lookups.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id not in BrIdLookup, such as 12 or a negative id, because
    // SparseArray.get yields null for a missing key.
    String tmpVal = BrIdLookup.brIdToName.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get gives 0 for a layout id that is absent from the table, so the positive
    // check below skips all work and the method falls through to return null.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag, written into the inflated layout, ties the view to one layout variant;
      // without it the right binding class cannot be confirmed, so a missing tag is an error
      // rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the "_0" variant tag is accepted. Any other tag on a known layout, for instance
          // one ending in "_1", throws instead of returning null.
          if("layout/activity_chat_room_0".equals(tag)) {
            return new ActivityChatRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_room is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_select_friend_0".equals(tag)) {
            return new ActivitySelectFriendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_friend is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/dialog_bottom_gift_0".equals(tag)) {
            return new DialogBottomGiftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bottom_gift is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/dialog_gift_all_service_0".equals(tag)) {
            return new DialogGiftAllServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gift_all_service is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/dialog_gift_all_service_level_one_0".equals(tag)) {
            return new DialogGiftAllServiceLevelOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_one is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/dialog_gift_all_service_level_three_0".equals(tag)) {
            return new DialogGiftAllServiceLevelThreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_three is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/dialog_gift_all_service_level_two_0".equals(tag)) {
            return new DialogGiftAllServiceLevelTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_two is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/dialog_user_info_0".equals(tag)) {
            return new DialogUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_user_info is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/fragment_av_room_game_0".equals(tag)) {
            return new FragmentAvRoomGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_av_room_game is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/fragment_chatroom_game_main_0".equals(tag)) {
            return new FragmentChatroomGameMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chatroom_game_main is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/layout_head_room_rank_0".equals(tag)) {
            return new LayoutHeadRoomRankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_head_room_rank is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/list_item_price_record_0".equals(tag)) {
            return new ListItemPriceRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_price_record is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids not in layoutIdToIndex; null tells the caller that this mapper
    // does not own the layout.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a missing entry, so callers can use 0 as a single
    // "unknown" marker.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Example: "layout/dialog_user_info_0" returns R.layout.dialog_user_info. An unlisted tag gets
    // 0 through the null check rather than a NullPointerException from unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, since reading it would otherwise
    // throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // For a known layout only the first view's tag is checked, and a missing tag throws. In every
    // other case the method returns null, because no case here builds a binding from several
    // views.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  private static class BrIdLookup {
    /**
     * Indices 0–11 map binding variable ids to the variable names used in layouts, with 0 reserved
     * for the "_all" entry.
     */
    static final SparseArray<String> brIdToName = new SparseArray<String>(12);
    static {
      brIdToName.put(0, "_all");

      brIdToName.put(1, "attachment");

      brIdToName.put(2, "chatRoomMessage");

      brIdToName.put(3, "click");

      brIdToName.put(4, "giftBean");

      brIdToName.put(5, "hasAnimationEffect");

      brIdToName.put(6, "isCharm");

      brIdToName.put(7, "rankInfoOne");

      brIdToName.put(8, "rankInfoThree");

      brIdToName.put(9, "rankInfoTwo");

      brIdToName.put(10, "roomInfo");

      brIdToName.put(11, "userInfo");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings compared in getDataBinder. A tag changed there must also
     * change here, or getLayoutId and getDataBinder stop agreeing on which layout a view belongs
     * to.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_chat_room_0", R.layout.activity_chat_room);

      sKeys.put("layout/activity_select_friend_0", R.layout.activity_select_friend);

      sKeys.put("layout/dialog_bottom_gift_0", R.layout.dialog_bottom_gift);

      sKeys.put("layout/dialog_gift_all_service_0", R.layout.dialog_gift_all_service);

      sKeys.put("layout/dialog_gift_all_service_level_one_0", R.layout.dialog_gift_all_service_level_one);

      sKeys.put("layout/dialog_gift_all_service_level_three_0", R.layout.dialog_gift_all_service_level_three);

      sKeys.put("layout/dialog_gift_all_service_level_two_0", R.layout.dialog_gift_all_service_level_two);

      sKeys.put("layout/dialog_user_info_0", R.layout.dialog_user_info);

      sKeys.put("layout/fragment_av_room_game_0", R.layout.fragment_av_room_game);

      sKeys.put("layout/fragment_chatroom_game_main_0", R.layout.fragment_chatroom_game_main);

      sKeys.put("layout/layout_head_room_rank_0", R.layout.layout_head_room_rank);

      sKeys.put("layout/list_item_price_record_0", R.layout.list_item_price_record);
    }
  }
}
