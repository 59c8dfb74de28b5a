// Stand-in for the Holmes SDK core: a command that server configs name.
package com.meituan.android.common.holmes.commands;

public interface ICommand {
    String getName();
}
