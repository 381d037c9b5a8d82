-- The tables the code queries (MariaDB). .ci/mariadb loads this file; a site loads it into its own databases.

-- The organisation database (FWebIAMdb, FWebIAMuserdb): departments, the top at orgn_lvl 0 and each other
-- under its parent_cd; status 1 in use, 0 not.
CREATE TABLE IF NOT EXISTS iam_dept (
	dept_cd   VARCHAR(20)  NOT NULL PRIMARY KEY,
	dept_nm   VARCHAR(100) NOT NULL,
	status    CHAR(1)      NOT NULL DEFAULT '1',
	orgn_lvl  INT          NOT NULL DEFAULT 0,
	parent_cd VARCHAR(20),
	seq       INT          NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- and their users: pwd is written to the user's password file as it is, hired_dt is YYYYMMDD.
CREATE TABLE IF NOT EXISTS iam_user (
	login_id      VARCHAR(50)  NOT NULL PRIMARY KEY,
	dept_cd       VARCHAR(20)  NOT NULL,
	name          VARCHAR(100) NOT NULL,
	status        CHAR(1)      NOT NULL DEFAULT '1',
	pwd           VARCHAR(200),
	email         VARCHAR(200),
	hired_dt      CHAR(8),
	ex_user_class VARCHAR(50)
) DEFAULT CHARSET=utf8mb4;

-- The board database's user table, kept in step with the site users by FWebDB (FWebDB.userDBtbl).
CREATE TABLE IF NOT EXISTS bbs_user (
	idx   INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
	uid   VARCHAR(50)  NOT NULL UNIQUE,
	name  VARCHAR(100) NOT NULL,
	nname VARCHAR(100),
	udiv  VARCHAR(200),
	grp   VARCHAR(100),
	sms   VARCHAR(50),
	email VARCHAR(200),
	stat  VARCHAR(10)
) DEFAULT CHARSET=utf8mb4;
