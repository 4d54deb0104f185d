/*
 * Finds a FocusTarget's focus state in two phases: first the node with its delegates, then its
 * children. It returns the first Active, ActiveParent or Captured state it meets, and Inactive if
 * there is none. Both phases split a BackwardsCompatNode into its matching delegates the same way,
 * pushing two or more onto a lazily made vector that NodeUtils.pop drains. Child branches wait on
 * a stack of their own. clearFocus passes the target to its owner's focusOwner.
 */
@file:JvmName("FocusSearch")

package app.focus

import V0.DebugLog
import Y0.BackwardsCompatNode
import Y0.NodeKind
import Y0.NodeUtils
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusTargetNode
import m0.MutableVector

/**
 * Returns the state of the first active, active-parent or captured focus target found on this
 * node (with its delegates) or on the first matching node of each child branch; otherwise
 * [FocusStateImpl.Inactive].
 */
fun FocusTarget.findFocusState(): FocusState {
    // node kind bit of focus target nodes
    val focusBits = NodeKind.kindMask(1024)

    // this node and its delegates
    var current: Modifier.Node? = node
    // Created only when a node has two or more matching delegates, so a chain of single delegates
    // allocates nothing.
    var delegates: MutableVector<Modifier.Node>? = null
    while (current != null) {
        if (current is FocusTargetNode) {
            when (val focusState = current.c0()) {
                FocusStateImpl.Active,
                FocusStateImpl.ActiveParent,
                FocusStateImpl.Captured -> return focusState
                else -> {}
            }
        } else if ((current.e2() and focusBits) != 0 && current is BackwardsCompatNode) {
            var delegate: Modifier.Node? = current.delegate
            var count = 0
            while (delegate != null) {
                if ((delegate.e2() and focusBits) != 0) {
                    // A first match just replaces current. On a second match, current (the first
                    // match) and this delegate are both pushed, and current is nulled so it is not
                    // pushed twice. Example: with delegates A, B and C where A and C match, A
                    // becomes current, then at C both A and C are pushed.
                    count++
                    if (count == 1) {
                        current = delegate
                    } else {
                        if (delegates == null) {
                            delegates = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
                        }
                        if (current != null) {
                            delegates.add(current)
                            current = null
                        }
                        delegates.add(delegate)
                    }
                }
                delegate = delegate.a2()
            }
            // With exactly one match, loop again on that delegate without popping; with zero or
            // several matches, fall through to the pop.
            if (count == 1) {
                continue
            }
        }
        current = NodeUtils.pop(delegates)
    }

    // children: only the first matching node of each branch is checked
    if (!node.j2()) {
        DebugLog.error("visitChildren called on an unattached node")
    }
    val branches = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
    val child = node.a2()
    // Without an a2() node, addChildNodes seeds the branches; otherwise that single node is the
    // starting branch.
    if (child == null) {
        NodeUtils.addChildNodes(branches, node, false)
    } else {
        branches.add(child)
    }
    while (branches.size != 0) {
        // Taking the last entry makes branches a stack, so the branch added last is searched
        // first.
        val top = branches.removeAt(branches.size - 1)
        // If Z1() shares no bit with focusBits, nothing in this branch is inspected and its
        // children are pushed instead.
        if ((top.Z1() and focusBits) == 0) {
            NodeUtils.addChildNodes(branches, top, false)
            continue
        }
        var branch: Modifier.Node? = top
        while (branch != null) {
            // Only the first node along the a2() chain whose e2() has the bit is examined. The
            // break below ends the branch there and pushes nothing under it, so deeper targets of
            // a matched branch are never reached.
            if ((branch.e2() and focusBits) != 0) {
                var target: Modifier.Node? = branch
                var targetDelegates: MutableVector<Modifier.Node>? = null
                // Same delegate expansion as the first phase, with a separate stack for each
                // matched node.
                while (target != null) {
                    if (target is FocusTargetNode) {
                        when (val focusState = target.c0()) {
                            FocusStateImpl.Active,
                            FocusStateImpl.ActiveParent,
                            FocusStateImpl.Captured -> return focusState
                            else -> {}
                        }
                    } else if ((target.e2() and focusBits) != 0 && target is BackwardsCompatNode) {
                        var delegate: Modifier.Node? = target.delegate
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.e2() and focusBits) != 0) {
                                count++
                                if (count == 1) {
                                    target = delegate
                                } else {
                                    if (targetDelegates == null) {
                                        targetDelegates = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
                                    }
                                    if (target != null) {
                                        targetDelegates.add(target)
                                        target = null
                                    }
                                    targetDelegates.add(delegate)
                                }
                            }
                            delegate = delegate.a2()
                        }
                        if (count == 1) {
                            continue
                        }
                    }
                    target = NodeUtils.pop(targetDelegates)
                }
                break
            }
            branch = branch.a2()
        }
    }
    return FocusStateImpl.Inactive
}

fun FocusTarget.clearFocus() {
    NodeUtils.requireOwner(this).focusOwner.clearFocusFor(this)
}
