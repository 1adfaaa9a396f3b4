/*
 * Tests how a card item's data item container follows its category's pattern and its stored
 * record. extendIfNeeded appends copies of the pattern's extra items and keeps existing ones. It
 * refuses a pattern that is shorter or differs in item types. readItems replaces the whole item
 * list with what the record holds.
 */
package solvofen.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import solvofen.data.DataItem;
import solvofen.data.DateItem;
import solvofen.data.NumberItem;
import solvofen.data.TextItem;

public class DataItemsContainerTest {

    @Test
    public void aCategoryThatGainsPropertiesExtendsItsCardItems() {
        TextItem stored = new TextItem("kept");
        DataItemsContainer items = new DataItemsContainer(new DataItem[] {stored});
        NumberItem added = new NumberItem(5);
        assertTrue(items.extendIfNeeded(new DataItemsContainer(new DataItem[] {new TextItem(), added})));
        assertEquals(2, items.getItems().length);
        assertSame(stored, items.getItem(0));
        // The appended item is a copy of the pattern's item: a different object holding the same
        // value, 5.
        assertNotSame(added, items.getItem(1));
        assertEquals("5", items.getItem(1).getValueString());

        // An empty container is extended too and takes every pattern item.
        DataItemsContainer none = new DataItemsContainer();
        assertTrue(none.extendIfNeeded(new DataItemsContainer(new DataItem[] {added})));
        assertEquals("5", none.getItem(0).getValueString());
    }

    @Test
    public void aShorterRecordReadIntoTheContainerLeavesNoStaleItems() throws Exception {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        new DataItemsContainer(new DataItem[] {new TextItem("new")}).writeItems(new DataOutputStream(record));
        DataItemsContainer items = new DataItemsContainer(new DataItem[] {new TextItem("old"), new NumberItem(7)});
        // The record holds one item and the container two, so after reading only the one item read
        // remains.
        assertTrue(items.readItems(new DataInputStream(new ByteArrayInputStream(record.toByteArray()))));
        assertEquals(1, items.getItems().length);
        assertEquals("new", items.getItem(0).getValueString());
    }

    @Test
    public void aPatternWithFewerOrOtherTypedItemsIsRefused() {
        DataItemsContainer items = new DataItemsContainer(new DataItem[] {new TextItem("a"), new DateItem(0)});
        // This pattern has one item against the container's two.
        assertFalse(items.extendIfNeeded(new DataItemsContainer(new DataItem[] {new TextItem()})));
        // This pattern has a number where the container holds a date. Both patterns are refused,
        // and the container keeps its two items.
        assertFalse(items.extendIfNeeded(new DataItemsContainer(
                new DataItem[] {new TextItem(), new NumberItem(), new TextItem()})));
        assertEquals(2, items.getItems().length);
    }
}
