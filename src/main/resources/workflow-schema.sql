-- The workflow tables that com.tortelor.api reads and writes; scripts/database.sh loads them.
CREATE TABLE IF NOT EXISTS process_instance (
	id BIGINT PRIMARY KEY,
	subject TEXT
);

-- One row per application data item; only the column of the item's type is read.
CREATE TABLE IF NOT EXISTS application_data (
	process_instance_id BIGINT NOT NULL REFERENCES process_instance(id) ON DELETE CASCADE,
	name VARCHAR(100) NOT NULL,
	character_value TEXT,
	numeric_value NUMERIC,
	boolean_value BOOLEAN,
	date_value DATE,
	datetime_value TIMESTAMP,
	PRIMARY KEY (process_instance_id, name)
);

-- A workitem's chain runs through previous_id back to the workitem of index 0.
CREATE TABLE IF NOT EXISTS workitem (
	id BIGINT PRIMARY KEY,
	process_instance_id BIGINT NOT NULL REFERENCES process_instance(id) ON DELETE CASCADE,
	item_index INT NOT NULL,
	created TIMESTAMP NOT NULL,
	previous_id BIGINT REFERENCES workitem(id)
);
