-- Source database for the example: an item table and its prices, related by ITEM_ID.
CREATE TABLE ITEM (ITEM_ID INTEGER PRIMARY KEY, NAME VARCHAR(40), NOTE VARCHAR(200));
CREATE TABLE PRICE (ITEM_ID INTEGER, SEQ INTEGER, AMT NUMERIC(10, 2), PRIMARY KEY (ITEM_ID, SEQ));
INSERT INTO ITEM VALUES (1, 'Hammer', 'kept in the source only'), (2, 'Saw', 'kept in the source only');
INSERT INTO PRICE VALUES (1, 1, 9.99), (1, 2, 8.49), (2, 1, 15.00);
