/*
 * Computes and constrains a barrier line at the outermost edge of a group of member widgets on one
 * side, offset by margin. resolve finds the line directly from members already resolved on the
 * barrier's axis. addToSystem tries that first and, if it works, fixes the barrier's edges.
 * Otherwise it adds constraints tying the barrier to each member's anchor and to the parent. The
 * resolved flag links the two: resolve sets it and addToSystem clears it after using it.
 */
package unnamed;

public class Barrier extends GroupWidget {

    /**
     * Barrier side: 0 left, 1 right, 2 top, 3 bottom. It is also the index into anchors used by
     * addToSystem, and any other value leaves the barrier with anchor variables but no
     * constraints.
     */
    public int side = 0;
    /**
     * When false, members whose canJoinBarrier returns false are left out of resolve and
     * addToSystem.
     */
    public boolean allowsGoneWidgets = true;
    public int margin = 0;
    /**
     * Set by a successful resolve and cleared by addToSystem once the fixed values are added, so a
     * later addToSystem call resolves again.
     */
    public boolean resolved = false;

    public Barrier() {
    }

    public boolean resolve() {
        boolean valid = true;
        Widget widget;

        // Every counted member must already be resolved on the barrier's axis; one unresolved
        // member makes the whole barrier unresolvable for now.
        for (int i = 0; i < widgetCount; i++) {
            widget = widgets[i];

            if (!allowsGoneWidgets && !widget.canJoinBarrier()) {
                continue;
            }
            if ((side == 0 || side == 1) && !widget.isHorizontallyResolved()) {
                valid = false;
                break;
            }
            if ((side == 2 || side == 3) && !widget.isVerticallyResolved()) {
                valid = false;
                break;
            }
        }
        // Having no members also fails, since there is no edge to take a position from.
        if (!valid || widgetCount <= 0) {
            return false;
        }
        boolean first = true;
        int position = 0;

        for (int i = 0; i < widgetCount; i++) {
            Widget widget2 = widgets[i];

            if (!allowsGoneWidgets && !widget2.canJoinBarrier()) {
                continue;
            }
            // The first counted member seeds position, so the min or max below starts from a real
            // edge instead of 0.
            if (first) {
                if (side == 0) {
                    position = widget2.getAnchor(Anchor.Side.LEFT).getResolvedPosition();
                } else if (side == 1) {
                    position = widget2.getAnchor(Anchor.Side.RIGHT).getResolvedPosition();
                } else if (side == 2) {
                    position = widget2.getAnchor(Anchor.Side.TOP).getResolvedPosition();
                } else if (side == 3) {
                    position = widget2.getAnchor(Anchor.Side.BOTTOM).getResolvedPosition();
                }
                first = false;
            }
            // Left and top take the smallest edge, right and bottom the largest. Example: left
            // edges 10, 30 and 20 with margin 5 give 10, then 15 once the margin is added.
            if (side == 0) {
                position = Math.min(position, widget2.getAnchor(Anchor.Side.LEFT).getResolvedPosition());
            } else if (side == 1) {
                position = Math.max(position, widget2.getAnchor(Anchor.Side.RIGHT).getResolvedPosition());
            } else if (side == 2) {
                position = Math.min(position, widget2.getAnchor(Anchor.Side.TOP).getResolvedPosition());
            } else if (side == 3) {
                position = Math.max(position, widget2.getAnchor(Anchor.Side.BOTTOM).getResolvedPosition());
            }
        }
        position += margin;
        // Both edges of the barrier get the same position, giving it zero width or height.
        if (side == 0 || side == 1) {
            setResolvedHorizontal(position, position);
        } else {
            setResolvedVertical(position, position);
        }
        resolved = true;
        return true;
    }

    public boolean getAllowsGoneWidgets() {
        return allowsGoneWidgets;
    }

    public int getBarrierType() {
        return side;
    }

    @Override
    public boolean isHorizontallyResolved() {
        return resolved;
    }

    public int getMargin() {
        return margin;
    }

    @Override
    public boolean isVerticallyResolved() {
        return resolved;
    }

    /**
     * 0 for the left and right sides, 1 for top and bottom, -1 for any other side value.
     */
    public int getOrientation() {
        if (side == 0 || side == 1) {
            return 0;
        } else if (side == 2 || side == 3) {
            return 1;
        }
        return -1;
    }

    @Override
    public boolean canJoinBarrier() {
        return true;
    }

    public void setAllowsGoneWidgets(boolean allowsGoneWidgets) {
        this.allowsGoneWidgets = allowsGoneWidgets;
    }

    public void setBarrierType(int barrierType) {
        side = barrierType;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public String toString() {
        String result = "[Barrier] " + getName() + " {";
        for (int i = 0; i < widgetCount; i++) {
            Widget widget = widgets[i];
            if (i > 0) {
                result += ", ";
            }
            result += widget.getName();
        }
        result += "}";
        return result;
    }

    @Override
    public void addToSystem(EquationSystem system, boolean optimize) {
        // The anchors array is refilled in side order, so anchors[side] picks the matching edge: 0
        // left, 1 right, 2 top, 3 bottom.
        anchors[0] = left;
        anchors[2] = top;
        anchors[1] = right;
        anchors[3] = bottom;
        // Each anchor gets a variable even when side is out of range, so the early return below
        // leaves them created but unconstrained.
        for (int i = 0; i < anchors.length; i++) {
            Anchor anchor = anchors[i];
            anchor.variable = system.createVariable(anchor);
        }
        if (side < 0 || side >= 4) {
            return;
        }
        Anchor anchor = anchors[side];

        // If every member is resolved, the barrier is pinned to fixed values instead of getting
        // per-member constraints.
        if (!resolved) {
            resolve();
        }
        if (resolved) {
            // Clearing the flag here makes the next call run resolve again rather than reuse this
            // result.
            resolved = false;

            // Already resolved: fix the anchors at this widget's position.
            if (side == 0 || side == 1) {
                system.addFixedValue(left.variable, x);
                system.addFixedValue(right.variable, x);
            } else if (side == 2 || side == 3) {
                system.addFixedValue(top.variable, y);
                system.addFixedValue(bottom.variable, y);
            }
            return;
        }
        // A member that stretches on the barrier's axis between two targets sets this flag. The
        // flag is passed to the solver's barrier calls and rules out wrap-content strength.
        boolean hasMatchConstraintWidgets = false;
        for (int i = 0; i < widgetCount; i++) {
            Widget widget = widgets[i];

            if (!allowsGoneWidgets && !widget.canJoinBarrier()) {
                continue;
            }
            if (((side == 0 || side == 1) && widget.getHorizontalSizeMode() == Widget.SizeMode.MATCH_CONSTRAINT && widget.left.target != null && widget.right.target != null)
                    || ((side == 2 || side == 3) && widget.getVerticalSizeMode() == Widget.SizeMode.MATCH_CONSTRAINT && widget.top.target != null && widget.bottom.target != null)) {
                hasMatchConstraintWidgets = true;
                break;
            }
        }
        boolean hasHorizontalDimension = left.isConnected() || right.isConnected();
        boolean hasVerticalDimension = top.isConnected() || bottom.isConnected();
        // True only when no member stretches and the barrier has a connected anchor on its own
        // axis; it raises the equality strength from 4 to 5.
        boolean wrapContent = !hasMatchConstraintWidgets
                && ((side == 0 && hasHorizontalDimension)
                || (side == 2 && hasVerticalDimension)
                || (side == 1 && hasHorizontalDimension)
                || (side == 3 && hasVerticalDimension));

        int strength = wrapContent ? 5 : 4;

        for (int i = 0; i < widgetCount; i++) {
            Widget widget = widgets[i];

            if (allowsGoneWidgets || widget.canJoinBarrier()) {
                // Each counted member's anchor on the barrier's side gets a fresh variable, which
                // is then tied to the barrier's anchor.
                SystemVariable x1 = system.createVariable(widget.anchors[side]);
                widget.anchors[side].variable = x1;
                int itemMargin = 0;
                Anchor widgetAnchor = widget.anchors[side];
                Anchor opposite = widgetAnchor.target;
                // A member anchored to the barrier itself adds its anchor margin as an extra
                // offset; otherwise the offset is the barrier margin alone.
                if (opposite != null && opposite.owner == this) {
                    itemMargin = widgetAnchor.margin + 0;
                }
                // Left and top use addLowerBarrier with margin minus itemMargin, and right and
                // bottom use addGreaterBarrier with margin plus itemMargin. The equality always
                // uses the plus form: with margin 8 and itemMargin 3, the barrier calls get 5 or
                // 11 and the equality gets 11.
                if (side == 0 || side == 2) {
                    system.addLowerBarrier(anchor.variable, x1, margin - itemMargin, hasMatchConstraintWidgets);
                } else {
                    system.addGreaterBarrier(anchor.variable, x1, margin + itemMargin, hasMatchConstraintWidgets);
                }
                system.addEquality(anchor.variable, x1, margin + itemMargin, strength);
            }
        }
        // The barrier's two edges are held equal at strength 8. Its left or top edge is pulled
        // toward the parent edge opposite its side at strength 4 and toward the same-side edge at
        // 0. These calls read the parent's anchor variables, which this method does not create.
        if (side == 0) {
            system.addEquality(right.variable, left.variable, 0, 8);
            system.addEquality(left.variable, parent.right.variable, 0, 4);
            system.addEquality(left.variable, parent.left.variable, 0, 0);
        } else if (side == 1) {
            system.addEquality(left.variable, right.variable, 0, 8);
            system.addEquality(left.variable, parent.left.variable, 0, 4);
            system.addEquality(left.variable, parent.right.variable, 0, 0);
        } else if (side == 2) {
            system.addEquality(bottom.variable, top.variable, 0, 8);
            system.addEquality(top.variable, parent.bottom.variable, 0, 4);
            system.addEquality(top.variable, parent.top.variable, 0, 0);
        } else if (side == 3) {
            system.addEquality(top.variable, bottom.variable, 0, 8);
            system.addEquality(top.variable, parent.top.variable, 0, 4);
            system.addEquality(top.variable, parent.bottom.variable, 0, 0);
        }
    }

    /**
     * Flags every member, including ones that cannot join, on axis 0 for left and right barriers
     * or 1 for top and bottom. Other side values flag nothing.
     */
    public void markChildrenFixed() {
        for (int i = 0; i < widgetCount; i++) {
            Widget widget = widgets[i];

            if (side == 0 || side == 1) {
                widget.setInBarrier(0, true);
            } else if (side == 2 || side == 3) {
                widget.setInBarrier(1, true);
            }
        }
    }
}
