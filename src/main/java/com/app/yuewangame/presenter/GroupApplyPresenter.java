/*
 * Keeps a list of group chats that grows page by page, and sends applications to join a group.
 * After an application, the group's entry is replaced with the one the server returns. Both
 * requests go through Answer, which calls onAnswer to update userList before the view is told the
 * data loaded. The view therefore reads getUserList already changed. lastPage holds the last good
 * page and decides which page loadMoreData asks for.
 */
package com.app.yuewangame.presenter;

import com.app.controller.HTTPCaller;
import com.app.controller.ResultCallback;
import com.app.model.protocol.BaseListProtocol;
import com.app.model.protocol.GroupChatP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.PresenterContract;
import com.app.yuewangame.iview.GroupApplyView;

import java.util.ArrayList;
import java.util.List;

import static com.app.controller.HTTPCaller.params;

/** The group chats page by page, each with the user's membership; applies to join one. */
public class GroupApplyPresenter extends PresenterContract {
    private final GroupApplyView view;
    /**
     * The list the view shows; getUserList returns this list itself. Page 1 clears it and later
     * pages append to it.
     */
    private final List<UserSimpleB> userList = new ArrayList<>();
    private GroupChatP lastPage;

    public GroupApplyPresenter(GroupApplyView view) {
        this.view = view;
    }

    public List<UserSimpleB> getUserList() {
        return userList;
    }

    public void refreshData() {
        load(1);
    }

    public void loadMoreData() {
        // Zero or less from nextPage means no page is left, so the pull ends without a request.
        if (BaseListProtocol.nextPage(lastPage) > 0) {
            load(BaseListProtocol.nextPage(lastPage));
        } else {
            view.requestDataFinish();
        }
    }

    private void load(final int page) {
        view.startRequestData();
        HTTPCaller.getInstance().get(GroupChatP.class, "/api/group_chats", params("page", page), new Answer() {
            @Override
            void onAnswer(GroupChatP obj) {
                lastPage = obj;
                // A refresh starts the list again; without the clear, a second refresh would hold
                // every group twice.
                if (page == 1) {
                    userList.clear();
                }
                userList.addAll(obj.getGroup_chats());
            }
        });
    }

    /** The answer holds the group with its new state, which takes the old one's place in the list. */
    public void applyToGroup(final UserSimpleB group) {
        HTTPCaller.getInstance().post(GroupChatP.class, "/api/group_chats/apply", params("group_id", group.getGroup_id()), new Answer() {
            @Override
            void onAnswer(GroupChatP obj) {
                // The entry is found by equality with the group that was passed in, and is
                // replaced by the first group of the answer.
                userList.set(userList.indexOf(group), obj.getGroup_chats().get(0));
            }
        });
    }

    /**
     * Shared answer handling: onAnswer runs only for an answer without error, and it runs before
     * onGroupChatLoaded. requestDataFinish follows every answer, a null one included.
     */
    private abstract class Answer extends ResultCallback<GroupChatP> {
        abstract void onAnswer(GroupChatP obj);

        @Override
        public void dataCallback(GroupChatP obj) {
            if (obj != null && obj.isErrorNone()) {
                onAnswer(obj);
                view.onGroupChatLoaded(obj);
            } else if (obj != null) {
                view.requestDataFail(obj.getError_reason());
            }
            view.requestDataFinish();
        }
    }
}
